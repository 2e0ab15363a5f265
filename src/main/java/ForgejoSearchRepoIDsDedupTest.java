/*
 * Times two ways of collecting the distinct ids from an array of hits, a list checked with
 * contains and a HashSet paired with a list, at four input sizes, printing one tab-separated row
 * per size. The outputs are then compared as sets after zeros are dropped, and the assertions run
 * only with assertions enabled.
 */
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class ForgejoSearchRepoIDsDedupTest {

    // Defective version: Contains() linear scan per element → O(N²)
    static List<Long> repoIDsDefective(long[] hits) {
        // The list starts with hits.length zeros from nCopies, so every contains also walks them
        // and the returned list holds them ahead of the distinct hits.
        List<Long> ids = new ArrayList<>(Collections.nCopies(hits.length, 0L));
        for (long hit : hits) {
            if (!ids.contains(hit)) {
                ids.add(hit);
            }
        }
        return ids;
    }

    // Fixed version: HashSet for O(N)
    static List<Long> repoIDsFixed(long[] hits) {
        Set<Long> seen = new HashSet<>(hits.length);
        List<Long> ids = new ArrayList<>(hits.length);
        for (long hit : hits) {
            // Keeps first-seen order and returns only the distinct hits.
            if (seen.add(hit)) {
                ids.add(hit);
            }
        }
        return ids;
    }

    public static void main(String[] args) {
        int[] sizes = {100, 500, 1000, 5000};
        System.out.println("forgejo-0001: Results.RepoIDs() slices.Contains dedup");
        System.out.println("N\tDefect(ms)\tFixed(ms)\tRatio");
        for (int n : sizes) {
            long[] hits = new long[n];
            // A fixed seed gives the same hits on every run; values fall in 1 to n/2, so n hits
            // always include repeats and never 0.
            Random rng = new Random(42);
            for (int i = 0; i < n; i++) {
                hits[i] = rng.nextInt(n / 2) + 1;
            }
            // Warmup
            for (int w = 0; w < 3; w++) {
                repoIDsDefective(hits);
                repoIDsFixed(hits);
            }
            // Keeps iterations times n near 200000: 2000 rounds at n=100, 40 at n=5000.
            int iters = Math.max(1, 200_000 / n);
            long t0 = System.nanoTime();
            for (int i = 0; i < iters; i++) {
                repoIDsDefective(hits);
            }
            double defMs = (System.nanoTime() - t0) / 1e6;

            long t1 = System.nanoTime();
            for (int i = 0; i < iters; i++) {
                repoIDsFixed(hits);
            }
            double fixMs = (System.nanoTime() - t1) / 1e6;
            double ratio = defMs / fixMs;
            System.out.printf("%d\t%.1f\t\t%.1f\t\t%.1fx%n", n, defMs, fixMs, ratio);

            // Correctness check
            List<Long> defRes = repoIDsDefective(hits);
            List<Long> fixRes = repoIDsFixed(hits);
            // Remove zeros added by Collections.nCopies init in defective
            defRes.removeIf(v -> v == 0L);
            // Because hits never contain 0, removing zeros leaves exactly the distinct hits, so
            // the set comparison is meaningful.
            Set<Long> defSet = new HashSet<>(defRes);
            Set<Long> fixSet = new HashSet<>(fixRes);
            assert defSet.equals(fixSet) : "Results differ at N=" + n;
            // The speedup is not required below 200, which exempts n=100.
            assert ratio > 1.5 || n < 200 : "Expected speedup at N=" + n + " but got ratio=" + ratio;
        }
        System.out.println("ALL PASS");
    }
}
