/*
 * Compares two ways of handling names without regard to case: scanning a List with
 * equalsIgnoreCase, and looking up a HashSet that holds upper-cased names. Each approach is used
 * for two operations, adding a name once and checking whether a name is present. The Set variants
 * find a name only if it was stored upper-cased, as main does when filling the sets. main runs a
 * correctness check and a timing check for each operation, tallies passes and failures, prints the
 * total, and exits with status 1 if any check failed.
 */
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DosboxXOverlayCacheTest {

    // dosbox-x-0001: addDOSname — linear scan O(N) per add → O(N²). Fix: use Set for O(1).
    static List<String> addDOSname_defective(List<String> list, String dosname) {
        // Returns without adding when an entry matches ignoring case; the list is changed in
        // place, keeps the caller's casing, and is also returned.
        for (String s : list) {
            if (s.equalsIgnoreCase(dosname)) return list;
        }
        list.add(dosname);
        return list;
    }

    static Set<String> addDOSname_fixed(Set<String> set, String dosname) {
        // Upper-casing maps "file1.txt" and "FILE1.TXT" to one entry, and Set.add ignores a second
        // copy.
        set.add(dosname.toUpperCase());
        return set;
    }

    // dosbox-x-0002: isDeletedFile — linear scan O(N) per lookup → O(M×N). Fix: pre-populated Set.
    static boolean isDeletedFile_defective(List<String> filenames, String name) {
        // Returns true at the first match ignoring case, and false for an empty list.
        for (String s : filenames) {
            if (s.equalsIgnoreCase(name)) return true;
        }
        return false;
    }

    static boolean isDeletedFile_fixed(Set<String> filenames, String name) {
        // Only the query is upper-cased here, so a name stored in any other case is never found.
        return filenames.contains(name.toUpperCase());
    }

    public static void main(String[] args) {
        int N = 5000;
        int passed = 0, failed = 0;

        // dosbox-x-0001: addDOSname dedup correctness + performance
        {
            List<String> listDefect = new ArrayList<>();
            Set<String> setFixed = new HashSet<>();
            for (int i = 0; i < 100; i++) {
                String name = "FILE" + i + ".TXT";
                addDOSname_defective(listDefect, name);
                // Each name is added twice, once as given and once lower-cased, so both
                // collections should end with 100 entries.
                addDOSname_defective(listDefect, name.toLowerCase());
                addDOSname_fixed(setFixed, name);
                addDOSname_fixed(setFixed, name.toLowerCase());
            }
            // Only the sizes are compared, not the stored names.
            boolean correctness = listDefect.size() == 100 && setFixed.size() == 100;
            System.out.println((correctness ? "PASS" : "FAIL") + " dosbox-x-0001 correctness: dedup 100 names (case-insensitive)");
            if (correctness) passed++; else failed++;

            // Performance: add N names
            List<String> listDefect2 = new ArrayList<>();
            Set<String> setFixed2 = new HashSet<>();
            long t0 = System.nanoTime();
            // All names are distinct, so each call scans the whole list before appending; N calls
            // make N(N-1)/2 comparisons, about 12.5 million for N=5000.
            for (int i = 0; i < N; i++) addDOSname_defective(listDefect2, "NAME" + i + ".DOS");
            long tDefect = System.nanoTime() - t0;
            long t1 = System.nanoTime();
            for (int i = 0; i < N; i++) addDOSname_fixed(setFixed2, "NAME" + i + ".DOS");
            long tFixed = System.nanoTime() - t1;
            // Math.max(tFixed, 1) keeps the division off zero if the timer shows no elapsed time.
            double ratio = (double) tDefect / Math.max(tFixed, 1);
            boolean speedup = ratio > 5.0;
            System.out.printf("%s dosbox-x-0001 performance: N=%d defect=%.1fms fixed=%.1fms ratio=%.1fx%n",
                              speedup ? "PASS" : "FAIL", N, tDefect / 1e6, tFixed / 1e6, ratio);
            if (speedup) passed++; else failed++;
        }

        // dosbox-x-0002: isDeletedFile lookup correctness + performance
        {
            List<String> filenamesDefect = new ArrayList<>();
            Set<String> filenamesFixed = new HashSet<>();
            for (int i = 0; i < 100; i++) {
                String name = "DELETED" + i + ".TMP";
                filenamesDefect.add(name);
                filenamesFixed.add(name.toUpperCase());
            }
            boolean correctness = true;
            for (int i = 0; i < 100; i++) {
                String name = "deleted" + i + ".tmp";
                // Queries are lower-case while the stored names are upper-case, so both variants
                // must match ignoring case; the loop stops at the first disagreement.
                if (isDeletedFile_defective(filenamesDefect, name) != isDeletedFile_fixed(filenamesFixed, name)) {
                    correctness = false;
                    break;
                }
            }
            // A name held in neither collection must be reported absent by both variants.
            if (isDeletedFile_defective(filenamesDefect, "NOTHERE.TXT") ||
                isDeletedFile_fixed(filenamesFixed, "NOTHERE.TXT"))
                correctness = false;
            System.out.println((correctness ? "PASS" : "FAIL") + " dosbox-x-0002 correctness: deleted file lookup");
            if (correctness) passed++; else failed++;

            // Performance: N lookups against N overlay files
            List<String> overlayFiles = new ArrayList<>();
            Set<String> overlaySet = new HashSet<>();
            for (int i = 0; i < N; i++) {
                // "\\" in Java source is one backslash, so stored names look like
                // BASE\OVERLAY\FILE0.DAT.
                String name = "BASE\\OVERLAY\\FILE" + i + ".DAT";
                overlayFiles.add(name);
                overlaySet.add(name.toUpperCase());
            }
            long t0 = System.nanoTime();
            // Query i asks for the name at position N-1-i, so the scan makes N-i comparisons and
            // the loop about N(N+1)/2 in all; building each query string is timed in both loops.
            for (int i = 0; i < N; i++) isDeletedFile_defective(overlayFiles, "BASE\\OVERLAY\\FILE" + (N - 1 - i) + ".DAT");
            long tDefect = System.nanoTime() - t0;
            long t1 = System.nanoTime();
            for (int i = 0; i < N; i++) isDeletedFile_fixed(overlaySet, "BASE\\OVERLAY\\FILE" + (N - 1 - i) + ".DAT");
            long tFixed = System.nanoTime() - t1;
            double ratio2 = (double) tDefect / Math.max(tFixed, 1);
            boolean speedup2 = ratio2 > 5.0;
            System.out.printf("%s dosbox-x-0002 performance: N=%d defect=%.1fms fixed=%.1fms ratio=%.1fx%n",
                              speedup2 ? "PASS" : "FAIL", N, tDefect / 1e6, tFixed / 1e6, ratio2);
            if (speedup2) passed++; else failed++;
        }

        System.out.printf("%n%d/%d tests passed%n", passed, passed + failed);
        // Status 1 on any failure; otherwise main returns normally and the JVM exits with 0.
        if (failed > 0) System.exit(1);
    }
}
