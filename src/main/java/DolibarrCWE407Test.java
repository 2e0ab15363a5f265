/*
 * Compares, in three scenarios, a membership test done by scanning a List with the same test done
 * against a HashSet. The scenarios count files missing from a reference list, count distinct user
 * ids, and count entries missing from a group list with each check made five times. Each test
 * builds inputs with a known answer, warms up by calling the HashSet variant once, times a single
 * call of each variant, and then asserts equal results, the expected count and a ratio above 5.
 * These asserts are evaluated only when assertions are enabled in the JVM. main runs the three
 * tests in order and prints a closing line.
 */
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DolibarrCWE407Test {

    /**
     * Counts entries of parse that md5 does not hold, each lookup being a linear scan of md5; a
     * path repeated in parse is counted each time.
     */
    static int filecheckUnpatched(List<String> parse, List<String> md5) {
        List<String> changedFiles = new ArrayList<>();
        for (String file : parse) {
            if (!md5.contains(file)) {
                changedFiles.add(file);
            }
        }
        return changedFiles.size();
    }

    static int filecheckPatched(List<String> parse, List<String> md5) {
        // Building the set takes one pass over md5, after which each lookup is a hash probe; the
        // count equals filecheckUnpatched's for the same inputs.
        Set<String> md5Set = new HashSet<>(md5);
        List<String> changedFiles = new ArrayList<>();
        for (String file : parse) {
            if (!md5Set.contains(file)) {
                changedFiles.add(file);
            }
        }
        return changedFiles.size();
    }

    /**
     * Counts distinct ids; processedIds gains one entry per new id, so each later check scans
     * every id seen so far.
     */
    static int datapolicyCronUnpatched(List<Integer> allUserIds) {
        List<Integer> processedIds = new ArrayList<>();
        int count = 0;
        // Each Integer is unboxed into userId, so a null element throws NullPointerException;
        // contains boxes it back for the comparison.
        for (int userId : allUserIds) {
            if (!processedIds.contains(userId)) {
                count++;
                processedIds.add(userId);
            }
        }
        return count;
    }

    static int datapolicyCronPatched(List<Integer> allUserIds) {
        Set<Integer> processedIds = new HashSet<>();
        int count = 0;
        for (int userId : allUserIds) {
            if (!processedIds.contains(userId)) {
                count++;
                processedIds.add(userId);
            }
        }
        return count;
    }

    /**
     * The inner loop repeats the same check five times, so the result is five times the number of
     * entries absent from annuleGroups; for example, 3 absent entries give 15.
     */
    static int extourneUnpatched(List<Integer> parsedEntries, List<Integer> annuleGroups) {
        int count = 0;
        for (int entry : parsedEntries) {
            for (int i = 0; i < 5; i++) {
                if (!annuleGroups.contains(entry)) {
                    count++;
                }
            }
        }
        return count;
    }

    static int extournePatched(List<Integer> parsedEntries, List<Integer> annuleGroups) {
        // Built once and reused for all five checks of every entry.
        Set<Integer> annuleSet = new HashSet<>(annuleGroups);
        int count = 0;
        for (int entry : parsedEntries) {
            for (int i = 0; i < 5; i++) {
                if (!annuleSet.contains(entry)) {
                    count++;
                }
            }
        }
        return count;
    }

    static void testDolibarr0001() {
        System.out.println("=== dolibarr-0001: filecheck insignature membership ===");
        int S = 16000;
        int I = 14000;
        List<String> parse = new ArrayList<>(S);
        List<String> md5 = new ArrayList<>(I);
        for (int i = 0; i < I; i++) {
            // Paths are grouped by i/100, so i=250 gives /htdocs/module2/file250.php; the file
            // index keeps every path distinct.
            String file = "/htdocs/module" + (i / 100) + "/file" + i + ".php";
            md5.add(file);
            parse.add(file);
        }
        for (int i = I; i < S; i++) {
            parse.add("/htdocs/custom/file" + i + ".php");
        }
        // warm up
        filecheckPatched(parse, md5);
        // measure
        long t1 = System.nanoTime();
        int r1 = filecheckUnpatched(parse, md5);
        long unpatched = System.nanoTime() - t1;
        long t2 = System.nanoTime();
        int r2 = filecheckPatched(parse, md5);
        long patched = System.nanoTime() - t2;
        assert r1 == r2 : "Result mismatch";
        assert r1 == S - I : "Expected " + (S - I) + " added files, got " + r1;
        double ratio = (double) unpatched / patched;
        // Dividing nanoseconds by 1_000_000 with integer division prints any time under a
        // millisecond as 0.
        System.out.printf("  S=%d I=%d  unpatched=%dms  patched=%dms  ratio=%.1fx%n",
            S, I, unpatched / 1_000_000, patched / 1_000_000, ratio);
        assert ratio > 5.0 : "Expected >5x ratio, got " + ratio;
        System.out.println("  PASS");
    }

    static void testDolibarr0002() {
        System.out.println("=== dolibarr-0002: datapolicycron processedIds dedup ===");
        int N = 10000;
        List<Integer> allUserIds = new ArrayList<>(N);
        for (int i = 0; i < N; i++) allUserIds.add(i);
        // Ids 0 to 999 are appended a second time, so the list has 11000 entries but only N=10000
        // distinct ids.
        for (int i = 0; i < N / 10; i++) allUserIds.add(i);
        // warm up
        datapolicyCronPatched(allUserIds);
        long t1 = System.nanoTime();
        int r1 = datapolicyCronUnpatched(allUserIds);
        long unpatched = System.nanoTime() - t1;
        long t2 = System.nanoTime();
        int r2 = datapolicyCronPatched(allUserIds);
        long patched = System.nanoTime() - t2;
        assert r1 == r2 : "Result mismatch";
        assert r1 == N : "Expected " + N + " unique, got " + r1;
        double ratio = (double) unpatched / patched;
        System.out.printf("  N=%d  unpatched=%dms  patched=%dms  ratio=%.1fx%n",
            N, unpatched / 1_000_000, patched / 1_000_000, ratio);
        assert ratio > 5.0 : "Expected >5x ratio, got " + ratio;
        System.out.println("  PASS");
    }

    static void testDolibarr0003() {
        System.out.println("=== dolibarr-0003: bookkeeping extourne reversal check ===");
        int P = 2000;
        int A = 5000;
        List<Integer> parsedEntries = new ArrayList<>(P);
        for (int i = 0; i < P; i++) parsedEntries.add(A + i);
        List<Integer> annuleGroups = new ArrayList<>(A);
        // parsedEntries holds 5000 to 6999 and annuleGroups holds 0 to 4999, so no entry matches
        // and the count should be 2000*5=10000.
        for (int i = 0; i < A; i++) annuleGroups.add(i);
        // warm up
        extournePatched(parsedEntries, annuleGroups);
        long t1 = System.nanoTime();
        int r1 = extourneUnpatched(parsedEntries, annuleGroups);
        long unpatched = System.nanoTime() - t1;
        long t2 = System.nanoTime();
        int r2 = extournePatched(parsedEntries, annuleGroups);
        long patched = System.nanoTime() - t2;
        assert r1 == r2 : "Result mismatch";
        assert r1 == P * 5 : "Expected " + (P * 5) + " reversed, got " + r1;
        double ratio = (double) unpatched / patched;
        System.out.printf("  P=%d A=%d  unpatched=%dms  patched=%dms  ratio=%.1fx%n",
            P, A, unpatched / 1_000_000, patched / 1_000_000, ratio);
        assert ratio > 5.0 : "Expected >5x ratio, got " + ratio;
        System.out.println("  PASS");
    }

    public static void main(String[] args) {
        // A failing assert throws AssertionError, which stops main before the later tests run.
        testDolibarr0001();
        testDolibarr0002();
        testDolibarr0003();
        System.out.println("\nAll 3 Dolibarr CWE-407 tests PASSED.");
    }
}
