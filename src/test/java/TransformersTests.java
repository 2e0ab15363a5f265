/*
 * Checks that both convertIdsToTokens methods drop the ids listed in SPECIAL_IDS only when the
 * skip flag is true.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import org.junit.jupiter.api.Test;

class TransformersTests {

    /**
     * IDS mixes the special ids 1 and 2, with 1 repeated, among the ordinary ids 500 and 700.
     */
    static final int[] IDS = {1, 500, 2, 700, 1};
    static final List<Integer> SPECIAL_IDS = List.of(0, 1, 2);

    @Test
    void convertIdsToTokensSkipsSpecialIdsWhenAsked() {
        // Both copies of 1 are dropped, not just the first.
        List<Integer> expected = List.of(500, 700);
        assertEquals(expected, TransformersTest.convertIdsToTokensDefective(IDS, true, SPECIAL_IDS));
        assertEquals(expected, TransformersTest.convertIdsToTokensFixed(IDS, true, SPECIAL_IDS));
    }

    @Test
    void convertIdsToTokensKeepsSpecialIdsWhenNotAsked() {
        // With the flag false, every id passes through in order, including the repeated 1.
        List<Integer> expected = List.of(1, 500, 2, 700, 1);
        assertEquals(expected, TransformersTest.convertIdsToTokensDefective(IDS, false, SPECIAL_IDS));
        assertEquals(expected, TransformersTest.convertIdsToTokensFixed(IDS, false, SPECIAL_IDS));
    }
}
