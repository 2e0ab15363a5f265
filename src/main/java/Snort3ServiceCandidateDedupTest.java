import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Snort3 ServiceDiscovery::match has a std::find dedup guard on service_candidates.
 * When patterns is large and most services do not match, candidates are empty (0 misses
 * in std::find). When patterns is large and all services match, candidates grows to S,
 * and each subsequent std::find does an O(S) scan → total O(S²) per pattern hit.
 *
 * We emulate this with a synthetic service_candidates vector and a "name" vector S,
 * testing find-by-std vs HashSet-contains path.
 */
public class Snort3ServiceCandidateDedupTest {

    // Emulate: for each pattern, some services match (add to candidates)
    // Defective: std::find check before add → O(S) check per service
    // Fixed: HashSet<Integer> check → O(1)

    static List<Integer> matchByPatternDefective(List<Integer> existing, int[] candidates) {
        // The method copies existing, so repeated timing runs start from the same input.
        List<Integer> result = new ArrayList<>(existing);
        for (int c : candidates) {
            // std::find(result.begin(), result.end(), c) — O(S)
            if (!result.contains(c)) {
                result.add(c);
            }
        }
        return result;
    }

    static List<Integer> matchByPatternFixed(List<Integer> existing, int[] candidates) {
        List<Integer> result = new ArrayList<>(existing);
        // Seeding the set with existing makes values already present get rejected.
        Set<Integer> seen = new HashSet<>(result);
        for (int c : candidates) {
            if (seen.add(c)) {
                result.add(c);
            }
        }
        return result;
    }

    public static void main(String[] args) {
        int[] sizes = {500, 2000, 5000, 10000};
        System.out.println("snort3-0001: ServiceDiscovery service_candidates std::find dedup");
        System.out.println("M\tDefect(ms)\tFixed(ms)\tRatio");

        for (int M : sizes) {
            // existing has M/4 entries; candidates: M entries with duplicates
            List<Integer> existing = new ArrayList<>();
            for (int i = 0; i < M / 4; i++) existing.add(i);

            // candidates: M random values in [0, M), about 25% already in existing
            Random rng = new Random(42);
            // The generator is reseeded for each size, so each size gets the same candidate
            // sequence on every run.
            int[] candidates = new int[M];
            for (int i = 0; i < M; i++) candidates[i] = rng.nextInt(M);

            // Warmup
            for (int w = 0; w < 3; w++) {
                matchByPatternDefective(existing, candidates);
                matchByPatternFixed(existing, candidates);
            }

            // This keeps the total work per size near 200,000 candidate lookups: 400 iterations at
            // M=500, 20 at M=10,000.
            int iters = Math.max(1, 200000 / M);

            // Defective O(S²)
            long t0 = System.nanoTime();
            for (int i = 0; i < iters; i++) matchByPatternDefective(existing, candidates);
            long defectNs = System.nanoTime() - t0;

            // Fixed O(S)
            t0 = System.nanoTime();
            for (int i = 0; i < iters; i++) matchByPatternFixed(existing, candidates);
            long fixedNs = System.nanoTime() - t0;

            double defectMs = defectNs / 1e6;
            double fixedMs  = fixedNs / 1e6;
            double ratio = defectMs / fixedMs;

            System.out.printf("%d\t%.1f\t\t%.1f\t\t%.1fx%n", M, defectMs, fixedMs, ratio);

            // Verify equivalence
            List<Integer> r1 = matchByPatternDefective(existing, candidates);
            List<Integer> r2 = matchByPatternFixed(existing, candidates);
            // Both versions keep first occurrences in input order, so the lists match element for
            // element. The check only compares sets and sizes.
            assert new HashSet<>(r1).equals(new HashSet<>(r2))
                : "Results differ at M=" + M;
            // Sizes must also match. Below M=1000 the speedup check is waived, since timer noise
            // can swamp the gap there.
            assert r1.size() == r2.size()
                : "Sizes differ at M=" + M;

            // Fixed should be faster; ratio grows with M
            assert (ratio > 1.5 || M < 1000)
                : "Expected speedup at M=" + M + " but got ratio=" + ratio;
        }
        System.out.println("ALL PASS");
    }
}
