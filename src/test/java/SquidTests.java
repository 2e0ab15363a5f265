/*
 * Checks that appending note pairs skips a pair equal in content to one already present, even when
 * that pair is a separate array.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class SquidTests {

    @Test
    void appendNewOnlySkipsAnEqualPairAndAppendsOneThatDiffersInValue() {
        List<String[]> src = List.of(new String[] {"tag", "a"}, new String[] {"tag", "b"});
        // The destination starts with a separate array equal to the first source pair, so skipping
        // it takes a content comparison.
        List<String[]> def = new ArrayList<>(List.<String[]>of(new String[] {"tag", "a"}));
        List<String[]> fix = new ArrayList<>(def);
        SquidNotePairsTest.appendNewOnlyDefective(def, src);
        SquidNotePairsTest.appendNewOnlyFixed(fix, src);
        for (List<String[]> dest : List.of(def, fix)) {
            assertEquals(2, dest.size());
            // String[] has no content equality, so the appended pair is checked with
            // assertArrayEquals.
            assertArrayEquals(new String[] {"tag", "b"}, dest.get(1));
        }
    }
}
