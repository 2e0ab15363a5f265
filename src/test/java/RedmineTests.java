/*
 * Checks two graph and membership helpers of RedmineCWE407Test and asserts that each Unpatched and
 * Patched pair gives the same answer. GRAPH maps an issue id to the ids it blocks and contains a
 * cycle, so a search over it must not revisit issues it has already seen.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class RedmineTests {

    // 1 blocks 2 and 3, 2 blocks 4, 3 blocks 1 (a cycle); 5 blocks 1 but nothing reaches 5
    static final Map<Integer, List<Integer>> GRAPH =
        Map.of(1, List.of(2, 3), 2, List.of(4), 3, List.of(1), 5, List.of(1));

    @Test
    void blocksBfsFindsAReachableTarget() {
        // 4 is reached by the path 1 to 2 to 4.
        assertTrue(RedmineCWE407Test.blocksBfsUnpatched(1, 4, GRAPH));
        assertTrue(RedmineCWE407Test.blocksBfsPatched(1, 4, GRAPH));
    }

    @Test
    void blocksBfsMissesAnUnreachableTarget() {
        // 5 has an edge out to 1, but no edge leads into 5. Only 1, 2, 3 and 4 are reachable from
        // 1, so the answer is false.
        assertFalse(RedmineCWE407Test.blocksBfsUnpatched(1, 5, GRAPH));
        assertFalse(RedmineCWE407Test.blocksBfsPatched(1, 5, GRAPH));
    }

    @Test
    void projectIdsByRoleSkipsAMemberOfAnotherProject() {
        List<int[]> memberships = List.of(
            new int[] {1, 10, 5},   // the project itself: kept
            new int[] {2, 10, 5},   // another project, user 5 is a member: skipped
            new int[] {2, 20, 6},   // another project, user 6 is not a member: kept
            new int[] {1, 20, 7});
        List<Integer> members = List.of(5, 7);
        // Results are grouped by the second field of each row and hold the third fields in row
        // order, so 10 gets only user 5 and 20 gets 6 and then 7.
        Map<Integer, List<Integer>> expected = Map.of(10, List.of(5), 20, List.of(6, 7));
        assertEquals(expected, RedmineCWE407Test.projectIdsByRoleUnpatched(1, memberships, members));
        assertEquals(expected, RedmineCWE407Test.projectIdsByRolePatched(1, memberships, members));
    }
}
