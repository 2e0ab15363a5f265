/*
 * Gives each Unpatched and Patched pair of SuiteCRMCWE407Test the same lists and asserts that both
 * return the same count.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import org.junit.jupiter.api.Test;

class SuiteCRMTests {

    @Test
    void inboundEmailCountsUpdatedUidsThatAreActive() {
        List<String> updates = List.of("uid_1", "uid_2", "uid_9");
        List<String> active = List.of("uid_0", "uid_1", "uid_2");
        // uid_1 and uid_2 are active. uid_9 is not active, and active uid_0 was never updated, so
        // the count is 2.
        assertEquals(2, SuiteCRMCWE407Test.inboundEmailUnpatched(updates, active));
        assertEquals(2, SuiteCRMCWE407Test.inboundEmailPatched(updates, active));
    }

    @Test
    void mapMarkersCountsRecordsWithARelatedId() {
        List<String> dimrecs = List.of("id_0", "id_1", "id_2", "id_3");
        List<String> related = List.of("id_0", "id_2", "id_8");
        // id_0 and id_2 are related. id_8 has no record and does not count.
        assertEquals(2, SuiteCRMCWE407Test.mapMarkersUnpatched(dimrecs, related));
        assertEquals(2, SuiteCRMCWE407Test.mapMarkersPatched(dimrecs, related));
    }

    @Test
    void emailDedupCountsUniqueAddresses() {
        List<String> addresses = List.of("a@example.com", "b@example.com", "a@example.com");
        assertEquals(2, SuiteCRMCWE407Test.emailDedupUnpatched(addresses));
        assertEquals(2, SuiteCRMCWE407Test.emailDedupPatched(addresses));
    }
}
