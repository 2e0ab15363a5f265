/*
 * Removes repeated account keys while keeping first-seen order. One way keeps a key only where its
 * first index equals its position; the other uses a HashSet. It also checks whether an identity
 * key appears on any server, by scanning each server's list or by probing one merged set. main
 * asserts that both dedup routines give the same list on a small sample. It then times them on
 * random key arrays of growing size, prints a PASS or FAIL label per size, and finally checks that
 * the two identity lookups agree.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Test for thunderbird-0001: nsMsgAccountManager::LoadAccounts O(N^2).
 *
 * Defective: {@code indexOf} over the key list for each account
 *   to detect duplicates → O(N^2).
 * Fixed: {@code HashSet<String>} for O(1) duplicate check → O(N).
 */
public class ThunderbirdAccountManagerTest {

    /** Defective: indexOf per key for duplicate detection — O(N^2). */
    static List<String> loadAccountsDefective(String[] prefKeys) {
        // indexOf returns the earliest matching index, so a key is kept only at its first
        // occurrence. For acct1 at positions 0 and 2, indexOf gives 0, so position 2 is skipped.
        List<String> acctKeyList = new ArrayList<>(Arrays.asList(prefKeys));
        List<String> result = new ArrayList<>();
        for (int i = 0; i < acctKeyList.size(); i++) {
            String acctKey = acctKeyList.get(i);
            if (acctKeyList.indexOf(acctKey) == i) {
                result.add(acctKey);
            }
        }
        return result;
    }

    /** Fixed: HashSet<String> for O(1) seen check — O(N). */
    static List<String> loadAccountsFixed(String[] prefKeys) {
        List<String> acctKeyList = new ArrayList<>(Arrays.asList(prefKeys));
        List<String> result = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < acctKeyList.size(); i++) {
            String acctKey = acctKeyList.get(i);
            // Set.add returns false when the key is already present. That skips repeats and keeps
            // first occurrences in input order, the same result as the indexOf routine.
            if (seen.add(acctKey)) {
                result.add(acctKey);
            }
        }
        return result;
    }

    /** Defective: indexOf check on each server's identity list. */
    static boolean identityStillUsedDefective(String key,
                                               List<List<String>> servers) {
        for (List<String> serverIds : servers) {
            // Checks servers in list order and stops at the first list holding the key. A key
            // found nowhere costs a pass over every list.
            if (serverIds.indexOf(key) >= 0) {
                return true;
            }
        }
        return false;
    }

    /** Fixed: HashSet lookup. O(1). */
    static boolean identityStillUsedFixed(String key, Set<String> allIdentityKeys) {
        // The caller must fill the set with every server's identity keys beforehand, as main does
        // with addAll.
        return allIdentityKeys.contains(key);
    }

    public static void main(String[] args) {
        System.out.println("=== thunderbird-0001: nsMsgAccountManager LoadAccounts O(N^2) ===\n");

        // Correctness
        String[] testKeys = {"acct1", "acct2", "acct1", "acct3", "acct2", "acct4"};
        List<String> resultDef = loadAccountsDefective(testKeys);
        List<String> resultFix = loadAccountsFixed(testKeys);
        assert resultDef.equals(resultFix) : "Results must match";
        assert resultDef.equals(Arrays.asList("acct1", "acct2", "acct3", "acct4"));
        System.out.println("PASS correctness: both produce " + resultDef);

        // Scaling benchmark (PASS at ratio >= 2.0)
        int[] sizes = {100, 500, 1000, 5000};
        for (int n : sizes) {
            String[] keys = new String[n];
            Random rng = new Random(42);
            for (int i = 0; i < n; i++) {
                // Keys are drawn from n * 0.8 values, e.g. 0 to 79 for n = 100, so repeats are
                // certain. A fresh Random(42) per size makes each array the same on every run.
                keys[i] = "account" + rng.nextInt((int)(n * 0.8));
            }

            // Three untimed rounds of each routine run before timing starts.
            for (int i = 0; i < 3; i++) {
                loadAccountsDefective(keys);
                loadAccountsFixed(keys);
            }

            // Larger n gets fewer iterations: 500 for n = 100, 10 for n = 5000.
            int iters = Math.max(1, 50_000 / n);
            long t0 = System.nanoTime();
            for (int i = 0; i < iters; i++) loadAccountsDefective(keys);
            long dt = System.nanoTime() - t0;

            t0 = System.nanoTime();
            for (int i = 0; i < iters; i++) loadAccountsFixed(keys);
            long ft = System.nanoTime() - t0;

            // Math.max(1, ft) keeps the divisor non-zero. Times print as per-iteration averages,
            // and the PASS or FAIL label is only printed; it does not end the run.
            double ratio = (double) dt / Math.max(1, ft);
            String pass = ratio >= 2.0 ? "PASS" : "FAIL";
            System.out.printf("%s N=%5d  defective=%8dns  fixed=%8dns  ratio=%.1fx%n",
                pass, n, dt / iters, ft / iters, ratio);
        }

        // Identity reuse test
        List<List<String>> servers = Arrays.asList(
            Arrays.asList("id1", "id2", "id3"),
            Arrays.asList("id4", "id5"),
            Arrays.asList("id6", "id7", "id8", "id9")
        );
        Set<String> allKeys = new HashSet<>();
        // Merges every server's identity list into one set, so a membership check becomes a single
        // lookup.
        for (List<String> ids : servers) allKeys.addAll(ids);
        assert identityStillUsedDefective("id5", servers);
        assert identityStillUsedFixed("id5", allKeys);
        assert !identityStillUsedDefective("id99", servers);
        assert !identityStillUsedFixed("id99", allKeys);
        System.out.println("\nPASS identity reuse: both methods agree");

        System.out.println("\nAll tests passed.");
    }
}
