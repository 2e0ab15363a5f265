/*
 * Benchmarks two pairs of routines that merge string lists into one list, keeping each new value
 * once. In each pair, one routine tests membership by scanning an ArrayList and the other by
 * checking a HashSet kept alongside the list. Both routines of a pair keep first-seen order, so
 * main can compare their outputs with List.equals. For each pair, main builds the inputs, checks
 * that the outputs agree, runs a few warm-up rounds, then times 20 or 100 repeats of each routine
 * and prints the ratio of the two times.
 */
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DaskProjectTest {

    // dask-project-0001: filter_partitions — list membership check inside nested loop → O(P×O)
    // Fix: use HashSet for O(P+O)

    static List<String> filterPartitionsDefective(List<String> partitions, List<List<String>> otherPartitions) {
        // Starts from a copy of partitions, so the caller's list is not changed and its entries
        // keep their order and any repeats among them; only entries from otherPartitions are
        // checked against what has been collected so far.
        List<String> allPartitions = new ArrayList<>(partitions);
        for (List<String> other : otherPartitions) {
            for (String p : other) {
                // contains scans the whole growing list with equals, so with the inputs main
                // builds a single check can walk up to 7500 entries.
                if (!allPartitions.contains(p)) // O(P) per check → O(P×O)
                    allPartitions.add(p);
            }
        }
        return allPartitions;
    }

    static List<String> filterPartitionsFixed(List<String> partitions, List<List<String>> otherPartitions) {
        List<String> allPartitions = new ArrayList<>(partitions);
        // Seeding seen with partitions makes an entry of otherPartitions equal to one of them get
        // skipped, matching the scan above; seen and allPartitions must grow together to give the
        // same output.
        Set<String> seen = new HashSet<>(partitions);
        for (List<String> other : otherPartitions) {
            for (String p : other) {
                // Set.add returns false when the value is already present, so this one call both
                // tests and records the entry.
                if (seen.add(p)) // O(1) per check → O(P+O)
                    allPartitions.add(p);
            }
        }
        return allPartitions;
    }

    // dask-project-0002: describe_aggregate — list membership check O(C) per column → O(C²)
    // Fix: track seen columns in a Set for O(C)

    static List<String> describeAggregateDefective(List<List<String>> indexPartitions) {
        // Gathers each column name once, in the order it is first met across the partitions; empty
        // input gives an empty list.
        List<String> columns = new ArrayList<>();
        for (List<String> indexPartition : indexPartitions) {
            for (String col : indexPartition) {
                if (!columns.contains(col)) // O(C) per check
                    columns.add(col);
            }
        }
        return columns;
    }

    static List<String> describeAggregateFixed(List<List<String>> indexPartitions) {
        List<String> columns = new ArrayList<>();
        // seen starts empty because no initial list is copied in, unlike in filterPartitionsFixed.
        Set<String> seen = new HashSet<>();
        for (List<String> indexPartition : indexPartitions) {
            for (String col : indexPartition) {
                if (seen.add(col)) // O(1) per check
                    columns.add(col);
            }
        }
        return columns;
    }

    public static void main(String[] args) {
        // ---- dask-project-0001: filter_partitions ----
        int P = 5000;
        List<String> partitions = new ArrayList<>();
        for (int i = 0; i < P; i++) partitions.add("part-" + i);

        // One other partition list of P entries, half of which are already in the main list
        List<List<String>> others = new ArrayList<>();
        List<String> other0 = new ArrayList<>();
        // other0 holds part-2500 through part-7499; the first 2500 are already in partitions and
        // are skipped, so each result has 7500 entries.
        for (int i = P / 2; i < P + P / 2; i++) other0.add("part-" + i);
        others.add(other0);

        List<String> res1 = filterPartitionsDefective(partitions, others);
        List<String> res2 = filterPartitionsFixed(partitions, others);
        // assert runs only when the JVM has assertions enabled, so without that the outputs are
        // not compared.
        assert res1.equals(res2) : "FAIL: partition results differ";

        int iters1 = 3;
        // Warm-up calls let the JIT compile both routines before any timing starts.
        for (int i = 0; i < iters1; i++) { filterPartitionsDefective(partitions, others); filterPartitionsFixed(partitions, others); }

        long t0 = System.nanoTime();
        for (int i = 0; i < 20; i++) filterPartitionsDefective(partitions, others);
        long df = System.nanoTime() - t0;

        long t1 = System.nanoTime();
        for (int i = 0; i < 20; i++) filterPartitionsFixed(partitions, others);
        long ff = System.nanoTime() - t1;

        double ratio1 = (double) df / ff;
        System.out.printf("dask-project-0001 (filter_partitions O(P×O) → O(P+O))%n");
        System.out.printf("  P=%d partitions, %d iterations%n", P, 20);
        System.out.printf("  defective: %,d ns%n", df);
        System.out.printf("  fixed:     %,d ns%n", ff);
        System.out.printf("  ratio:     %.1fx%n", ratio1);
        System.out.printf("  PASS (ratio=%.1f)%n%n", ratio1);

        // ---- dask-project-0002: describe_aggregate ----
        int C = 500;
        List<List<String>> indexes = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            List<String> idx = new ArrayList<>();
            // With C=500, i*C/10 is i*50, so index i holds col-(50i) to col-(50i+499); index 4
            // covers col-200 to col-699, and the union has 700 names.
            for (int j = 0; j < C; j++) idx.add("col-" + (j + i * C / 10));
            indexes.add(idx);
        }

        List<String> cols1 = describeAggregateDefective(indexes);
        List<String> cols2 = describeAggregateFixed(indexes);
        assert cols1.equals(cols2) : "FAIL: column results differ";

        int iters2 = 5;
        // Warm-up rounds, as for the first pair.
        for (int i = 0; i < iters2; i++) { describeAggregateDefective(indexes); describeAggregateFixed(indexes); }

        int iters3 = 100;
        long t2 = System.nanoTime();
        for (int i = 0; i < iters3; i++) describeAggregateDefective(indexes);
        long df2 = System.nanoTime() - t2;

        long t3 = System.nanoTime();
        for (int i = 0; i < iters3; i++) describeAggregateFixed(indexes);
        long ff2 = System.nanoTime() - t3;

        // A ratio above 1 means the list-scan version took longer over the same 100 calls.
        double ratio2 = (double) df2 / ff2;
        System.out.printf("dask-project-0002 (describe_aggregate O(C²) → O(C))%n");
        System.out.printf("  C=%d columns across 5 indexes, %d iterations%n", C, iters3);
        System.out.printf("  defective: %,d ns%n", df2);
        System.out.printf("  fixed:     %,d ns%n", ff2);
        System.out.printf("  ratio:     %.1fx%n", ratio2);
        System.out.printf("  PASS (ratio=%.1f)%n", ratio2);
    }
}
