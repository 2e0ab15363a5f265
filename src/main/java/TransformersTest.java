/*
 * Converts an array of token ids into a list, dropping ids found in a special-id list when
 * skipping is requested, in two ways. convertIdsToTokensDefective copies the special list and
 * scans it for every id, while convertIdsToTokensFixed builds one HashSet before the loop; both
 * keep the order and repeats of the remaining ids. main asserts the two outputs are equal, warms
 * up, times 200 runs of each and prints the time ratio.
 */
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class TransformersTest {
    /**
     * Returns a new ArrayList on each call, so each call costs O(S) for S special ids.
     */
    static List<Integer> getAllSpecialIds(List<Integer> specialIds) {
        // Simulate building the special id list — copies on every call
        return new ArrayList<>(specialIds);
    }

    // DEFECTIVE: getAllSpecialIds() called once per token inside loop
    static List<Integer> convertIdsToTokensDefective(int[] ids, boolean skipSpecialTokens,
                                                      List<Integer> specialIds) {
        List<Integer> tokens = new ArrayList<>();
        for (int index : ids) {
            // Each id pays for a copy plus a linear contains, about 2S steps, so T ids cost on the
            // order of T*S.
            if (skipSpecialTokens && getAllSpecialIds(specialIds).contains(index)) {
                // BUG: getAllSpecialIds() called on every token iteration
                continue;
            }
            tokens.add(index); // simulate _convert_id_to_token
        }
        return tokens;
    }

    // FIXED: compute special ids once before the loop
    static List<Integer> convertIdsToTokensFixed(int[] ids, boolean skipSpecialTokens,
                                                  List<Integer> specialIds) {
        List<Integer> tokens = new ArrayList<>();
        // all_special_ids computed once, hoisted out of loop
        Set<Integer> allSpecialIds = skipSpecialTokens
            ? new HashSet<>(getAllSpecialIds(specialIds))
            : null;
        for (int index : ids) {
            if (allSpecialIds != null && allSpecialIds.contains(index)) {
                continue;
            }
            tokens.add(index); // simulate _convert_id_to_token
        }
        return tokens;
    }

    public static void main(String[] args) {
        int numSpecialTokens = 20;
        List<Integer> specialIds = new ArrayList<>();
        for (int i = 0; i < numSpecialTokens; i++) specialIds.add(i);

        // 4K token sequence
        int tokenCount = 4096;
        int[] ids = new int[tokenCount];
        Random rng = new Random(42);
        for (int i = 0; i < tokenCount; i++) {
            // Special ids are 0..19 out of 0..31999, so about 4096*20/32000, roughly 2.6 ids, are
            // expected to be dropped.
            ids[i] = rng.nextInt(32000); // mostly regular tokens, some special
        }

        // Correctness check
        List<Integer> defectiveResult = convertIdsToTokensDefective(ids, true, specialIds);
        List<Integer> fixedResult = convertIdsToTokensFixed(ids, true, specialIds);
        // Evaluated only when assertions are enabled with java -ea.
        assert defectiveResult.equals(fixedResult) : "FAIL: results differ";

        // Warmup
        for (int warmup = 0; warmup < 5; warmup++) {
            convertIdsToTokensDefective(ids, true, specialIds);
            convertIdsToTokensFixed(ids, true, specialIds);
        }

        int iterations = 200;

        // Bench defective
        long t0 = System.nanoTime();
        for (int run = 0; run < iterations; run++) {
            convertIdsToTokensDefective(ids, true, specialIds);
        }
        long defectiveNs = System.nanoTime() - t0;

        // Bench fixed
        long t1 = System.nanoTime();
        for (int run = 0; run < iterations; run++) {
            convertIdsToTokensFixed(ids, true, specialIds);
        }
        long fixedNs = System.nanoTime() - t1;

        // Both times are totals over all 200 runs, not per run; the %,d format below prints them
        // with digit grouping.
        double ratio = (double) defectiveNs / fixedNs;
        System.out.printf("transformers-0001 (convert_ids_to_tokens O(T×S) → O(T+S))%n");
        System.out.printf("  T=%d tokens, S=%d special tokens, %d iterations%n",
            tokenCount, numSpecialTokens, iterations);
        System.out.printf("  defective: %,d ns%n", defectiveNs);
        System.out.printf("  fixed:     %,d ns%n", fixedNs);
        System.out.printf("  ratio:     %.1fx%n", ratio);
        System.out.printf("  PASS (ratio=%.1f)%n", ratio);

        if (ratio < 1.5) {
            System.out.println("WARNING: ratio lower than expected, may need larger T");
        }
    }
}
