import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Java regression test for squid-0001:
 * O(S×D) cost in NotePairs::appendNewOnly — repeated hasPair() scans
 * instead of building a HashSet once.
 */
public class SquidNotePairsTest {

    /**
     * This counts element comparisons rather than time, so the ratio is the same on every run.
     */
    static int hasPairOps = 0;

    // DEFECT: for each src pair, call hasPair() which scans dest linearly → O(S×D)
    static boolean hasPairDefective(List<String[]> dest, String tag, String value) {
        for (String[] p : dest) {
            hasPairOps++;
            if (p[0].equals(tag) && p[1].equals(value)) return true;
        }
        return false;
    }

    static void appendNewOnlyDefective(List<String[]> dest, List<String[]> src) {
        for (String[] s : src) {
            if (!hasPairDefective(dest, s[0], s[1])) {
                dest.add(new String[]{s[0], s[1]});
            }
        }
    }

    /**
     * One op is counted per dest entry hashed and one per src entry looked up.
     */
    static int fixedOps = 0;

    // FIX: build a HashSet of dest entries once, then O(1) lookups per src entry → O(D+S)
    static void appendNewOnlyFixed(List<String[]> dest, List<String[]> src) {
        Set<String> destSet = new HashSet<>();
        // The NUL separator keeps ("a","bc") and ("ab","c") distinct, provided no tag or value
        // holds NUL.
        for (String[] p : dest) { fixedOps++; destSet.add(p[0] + "\0" + p[1]); }
        for (String[] s : src) {
            fixedOps++;
            String key = s[0] + "\0" + s[1];
            if (!destSet.contains(key)) {
                dest.add(new String[]{s[0], s[1]});
                // Adding the new key keeps duplicates within src out. This matches the defective
                // path, which also scans the pairs it appended.
                destSet.add(key);
            }
        }
    }

    public static void main(String[] args) {
        int N = 500;  // dest entries
        int S = 500;  // src entries (all new, none in dest)

        List<String[]> dest1 = new ArrayList<>();
        for (int i = 0; i < N; i++) dest1.add(new String[]{"key-" + i, "val-" + i});

        List<String[]> src = new ArrayList<>();
        for (int i = N; i < N + S; i++) src.add(new String[]{"key-" + i, "val-" + i});

        // dest2 is copied before the defective run, so it does not see that run's appended pairs.
        List<String[]> dest2 = new ArrayList<>(dest1);

        hasPairOps = 0;
        appendNewOnlyDefective(dest1, src);
        // dest grows as src is appended: 500 scans of 500..999 entries is 374,750 ops, against
        // 1,000 for the fixed path, a ratio of about 375.
        int defOps = hasPairOps;

        fixedOps = 0;
        appendNewOnlyFixed(dest2, src);
        int fixOps = fixedOps;

        double ratio = (double) defOps / fixOps;

        System.out.println("=== Squid squid-0001: NotePairs::appendNewOnly O(S*D) ===");
        System.out.println("N (dest entries): " + N);
        System.out.println("S (src entries):  " + S);
        System.out.println("Defective ops:    " + defOps);
        System.out.println("Fixed ops:        " + fixOps);
        System.out.printf("Ratio:            %.1fx%n", ratio);

        assert dest1.size() == N + S : "Defective: wrong size";
        assert dest2.size() == N + S : "Fixed: wrong size";
        assert ratio > 10.0 : "Expected >10x ratio, got " + ratio;
        System.out.println("PASS");
    }
}
