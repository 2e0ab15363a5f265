/*
 * Checks that merging repository IDs keeps each ID once, at its first position, and compares the
 * outputs of the two methods.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;
import java.util.List;
import org.junit.jupiter.api.Test;

class ForgejoTests {

    @Test
    void repoIDsKeepFirstOccurrencesInOrder() {
        long[] hits = {3, 1, 3, 2, 1};
        List<Long> fixed = ForgejoSearchRepoIDsDedupTest.repoIDsFixed(hits);
        assertEquals(List.of(3L, 1L, 2L), fixed);

        // The defective version starts from hits.length zeros (the reproduced defect)
        List<Long> defective = ForgejoSearchRepoIDsDedupTest.repoIDsDefective(hits);
        assertEquals(Collections.nCopies(hits.length, 0L), defective.subList(0, hits.length));
        // With five hits, indices 0 to 4 hold zeros, and the rest, from index 5, must equal 3, 1,
        // 2.
        assertEquals(fixed, defective.subList(hits.length, defective.size()));
    }
}
