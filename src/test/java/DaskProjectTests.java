/*
 * Checks that each pair of merge helpers returns the same first-seen list without repeats, by
 * giving the Defective and Fixed method of each pair the same input and asserting one expected
 * result.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import org.junit.jupiter.api.Test;

class DaskProjectTests {

    @Test
    void filterPartitionsAppendsOnlyNewPartitionsInOrder() {
        List<String> partitions = List.of("p0", "p1");
        List<List<String>> others = List.of(List.of("p1", "p2"), List.of("p2", "p3", "p0"));
        List<String> expected = List.of("p0", "p1", "p2", "p3");
        // p0 and p1 stay first. The first other list adds p2, and the second adds p3 and skips p2
        // and p0, giving p0, p1, p2, p3.
        assertEquals(expected, DaskProjectTest.filterPartitionsDefective(partitions, others));
        assertEquals(expected, DaskProjectTest.filterPartitionsFixed(partitions, others));
    }

    @Test
    void describeAggregateGivesEachColumnOnceInFirstSeenOrder() {
        List<List<String>> indexes = List.of(List.of("b", "a"), List.of("a", "c", "b"));
        List<String> expected = List.of("b", "a", "c");
        // b and a come from the first index, and c is the only new name in the second, so the
        // result is b, a, c.
        assertEquals(expected, DaskProjectTest.describeAggregateDefective(indexes));
        assertEquals(expected, DaskProjectTest.describeAggregateFixed(indexes));
    }
}
