/*
 * Checks that both getChildren methods keep each node once, at its first position.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import org.junit.jupiter.api.Test;

class RayProjectTests {

    @Test
    void getChildrenKeepsEachNodeOnceInOrder() {
        RayProjectTest.FakeDAGNode n0 = new RayProjectTest.FakeDAGNode(0);
        RayProjectTest.FakeDAGNode n1 = new RayProjectTest.FakeDAGNode(1);
        RayProjectTest.FakeDAGNode n2 = new RayProjectTest.FakeDAGNode(2);
        // n1 and n0 each appear twice. The expected list holds the same node instances, so the
        // comparison does not rest on node contents.
        List<RayProjectTest.FakeDAGNode> args = List.of(n1, n0, n1, n2, n0);
        List<RayProjectTest.FakeDAGNode> expected = List.of(n1, n0, n2);
        assertEquals(expected, RayProjectTest.getChildrenDefective(args));
        assertEquals(expected, RayProjectTest.getChildrenFixed(args));
    }
}
