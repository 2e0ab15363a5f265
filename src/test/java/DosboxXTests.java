/*
 * Checks the DOS-name helpers, where the _defective methods work on a List and the _fixed ones on
 * a Set. Both must treat names that differ only in case as the same name.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.jupiter.api.Test;

class DosboxXTests {

    @Test
    void addDOSnameIgnoresANameThatDiffersOnlyInCase() {
        List<String> list = new ArrayList<>();
        Set<String> set = new HashSet<>();
        // Both containers get the same names in the same order, so their final contents can be
        // compared directly.
        for (String name : new String[] {"FILE.TXT", "file.txt", "OTHER.DAT"}) {
            DosboxXOverlayCacheTest.addDOSname_defective(list, name);
            DosboxXOverlayCacheTest.addDOSname_fixed(set, name);
        }
        // file.txt is dropped as a case-only repeat, and the first spelling, FILE.TXT, is the one
        // kept.
        assertEquals(List.of("FILE.TXT", "OTHER.DAT"), list);
        assertEquals(Set.of("FILE.TXT", "OTHER.DAT"), set);
    }

    @Test
    void isDeletedFileFindsANameInAnotherCaseAndMissesAnAbsentOne() {
        List<String> list = List.of("DELETED.TMP", "GONE.BAK");
        Set<String> set = Set.of("DELETED.TMP", "GONE.BAK");
        // The stored names are upper case, so this lookup passes only because the match ignores
        // case.
        assertTrue(DosboxXOverlayCacheTest.isDeletedFile_defective(list, "deleted.tmp"));
        assertTrue(DosboxXOverlayCacheTest.isDeletedFile_fixed(set, "deleted.tmp"));
        assertFalse(DosboxXOverlayCacheTest.isDeletedFile_defective(list, "NOTHERE.TXT"));
        assertFalse(DosboxXOverlayCacheTest.isDeletedFile_fixed(set, "NOTHERE.TXT"));
    }
}
