/*
 * Checks that both matchByPattern methods append only those candidates not already in the existing
 * ids.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import org.junit.jupiter.api.Test;

class Snort3Tests {

    @Test
    void matchByPatternAppendsOnlyNewCandidates() {
        List<Integer> existing = List.of(1, 2);
        int[] candidates = {2, 5, 3, 5, 1};
        // 2 and 1 are already present and the second 5 is a repeat, so only 5 and 3 are appended.
        List<Integer> expected = List.of(1, 2, 5, 3);
        assertEquals(expected, Snort3ServiceCandidateDedupTest.matchByPatternDefective(existing, candidates));
        assertEquals(expected, Snort3ServiceCandidateDedupTest.matchByPatternFixed(existing, candidates));
    }
}
