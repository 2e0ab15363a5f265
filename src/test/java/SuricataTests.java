/*
 * Checks that a signature is found by its two numbers, both through a linear search over the list
 * and through a map built by buildSigMap. Both lookups must return null when no signature carries
 * the pair.
 */
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class SuricataTests {

    @Test
    void findSigFindsASidGidPairAndNothingForAWrongGid() {
        // Held in a variable so that assertSame can check the very same object comes back.
        SuricataThresholdLookupTest.Signature wanted = new SuricataThresholdLookupTest.Signature(2, 3);
        List<SuricataThresholdLookupTest.Signature> sigs = List.of(
            new SuricataThresholdLookupTest.Signature(1, 1),
            new SuricataThresholdLookupTest.Signature(2, 1),
            wanted);
        Map<Long, SuricataThresholdLookupTest.Signature> map = SuricataThresholdLookupTest.buildSigMap(sigs);
        assertSame(wanted, SuricataThresholdLookupTest.findSigLinear(sigs, 2, 3));
        assertSame(wanted, SuricataThresholdLookupTest.findSigFixed(map, 2, 3));
        // Only (1, 1) shares its first number with the query, and no signature has both numbers,
        // so both lookups return null.
        assertNull(SuricataThresholdLookupTest.findSigLinear(sigs, 1, 2));
        assertNull(SuricataThresholdLookupTest.findSigFixed(map, 1, 2));
    }
}
