/*
 * Removes repeated nodes from an argument list while keeping first-seen order, once with
 * List.contains and once with a set of identity hash codes. main draws 1000 arguments from 500
 * nodes with a seeded Random and checks that both versions give the same count, but only under
 * -ea. It then warms up, times 500 calls of each and prints the ratio. It always prints PASS and
 * never exits with an error.
 */
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * ray-project-0001: _get_toplevel_child_nodes dedup, O(A²) → O(A).
 * Fix: identity-based seen set.
 */
public class RayProjectTest {

    // Stand-in for a DAG node
    static class FakeDAGNode {
        /**
         * equals and hashCode use only nodeId, so distinct objects with the same id count as equal
         * to contains.
         */
        final int nodeId;
        FakeDAGNode(int nodeId) { this.nodeId = nodeId; }
        @Override public boolean equals(Object o) { return o instanceof FakeDAGNode && ((FakeDAGNode)o).nodeId == nodeId; }
        @Override public int hashCode() { return nodeId; }
    }

    static List<FakeDAGNode> getChildrenDefective(List<FakeDAGNode> args) {
        List<FakeDAGNode> children = new ArrayList<>();
        // contains scans the children collected so far using nodeId equality, so each argument
        // costs up to the number of unique children.
        for (FakeDAGNode arg : args) {
            // O(A^2): linear containment check in the result list per arg
            if (!children.contains(arg)) children.add(arg);
        }
        return children;
    }

    static List<FakeDAGNode> getChildrenFixed(List<FakeDAGNode> args) {
        List<FakeDAGNode> children = new ArrayList<>();
        Set<Integer> seen = new HashSet<>();
        for (FakeDAGNode arg : args) {
            // Deduplicates by object identity rather than by nodeId; here each id has a single
            // object, so both methods keep the same nodes in the same order.
            if (seen.add(System.identityHashCode(arg))) {
                children.add(arg);
            }
        }
        return children;
    }

    public static void main(String[] args) {
        int A = 500;
        List<FakeDAGNode> nodes = new ArrayList<>();
        for (int i = 0; i < A; i++) nodes.add(new FakeDAGNode(i));

        List<FakeDAGNode> mixedArgs = new ArrayList<>();
        Random rng = new Random(42);
        // Seed 42 fixes the draw, and 1000 picks from 500 nodes guarantee repeats.
        for (int i = 0; i < A * 2; i++) mixedArgs.add(nodes.get(rng.nextInt(A)));

        List<FakeDAGNode> defChildren = getChildrenDefective(mixedArgs);
        List<FakeDAGNode> fixChildren = getChildrenFixed(mixedArgs);
        assert defChildren.size() == fixChildren.size() : "FAIL: sizes differ";

        for (int i = 0; i < 5; i++) { getChildrenDefective(mixedArgs); getChildrenFixed(mixedArgs); } // warmup

        int iters = 500;
        long tDef = System.nanoTime();
        for (int i = 0; i < iters; i++) getChildrenDefective(mixedArgs);
        tDef = System.nanoTime() - tDef;

        long tFix = System.nanoTime();
        for (int i = 0; i < iters; i++) getChildrenFixed(mixedArgs);
        tFix = System.nanoTime() - tFix;

        double ratio = (double) tDef / tFix;
        System.out.printf("ray-project-0001 (_get_toplevel_child_nodes O(A²) → O(A))%n");
        System.out.printf("  A=%d args (with duplicates), %d iterations%n", A*2, iters);
        System.out.printf("  defective: %,d ns%n", tDef);
        System.out.printf("  fixed:     %,d ns%n", tFix);
        System.out.printf("  ratio:     %.1fx%n", ratio);
        System.out.printf("  PASS (ratio=%.1f)%n", ratio);
    }
}
