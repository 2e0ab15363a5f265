/*
 * Gives each Unpatched and Patched method pair of DolibarrCWE407Test the same small inputs and
 * asserts that both return the same count.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import org.junit.jupiter.api.Test;

class DolibarrTests {

    @Test
    void filecheckCountsFilesMissingFromTheSignatureList() {
        List<String> parse = List.of("/a.php", "/b.php", "/custom/c.php", "/custom/d.php");
        List<String> md5 = List.of("/b.php", "/a.php");
        // The order of md5 does not matter: /a.php and /b.php are listed, so only the two /custom
        // files count.
        assertEquals(2, DolibarrCWE407Test.filecheckUnpatched(parse, md5));
        assertEquals(2, DolibarrCWE407Test.filecheckPatched(parse, md5));
    }

    @Test
    void datapolicyCronCountsUniqueIds() {
        List<Integer> ids = List.of(7, 3, 7, 9, 3);
        // 7, 3 and 9 are the distinct ids, so the repeats of 7 and 3 add nothing.
        assertEquals(3, DolibarrCWE407Test.datapolicyCronUnpatched(ids));
        assertEquals(3, DolibarrCWE407Test.datapolicyCronPatched(ids));
    }

    @Test
    void extourneCountsFivePerEntryNotAnnulled() {
        List<Integer> entries = List.of(1, 2, 3);
        List<Integer> annulled = List.of(2, 8);
        // Entries 1 and 3 are not annulled, so the count is 2 × 5 = 10. Annulled id 8 matches no
        // entry and changes nothing.
        assertEquals(10, DolibarrCWE407Test.extourneUnpatched(entries, annulled));
        assertEquals(10, DolibarrCWE407Test.extournePatched(entries, annulled));
    }
}
