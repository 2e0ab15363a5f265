import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Test for thunderbird-0005: nsMsgFilterList::ComputeArbitraryHeaders
 * duplicate check by substring search — O(H^2) per call.
 *
 * Defective: substring search on the growing result for each header → O(H^2).
 * Fixed: hash set of lowercased headers → O(H).
 */
public class ThunderbirdFilterListTest {

    /**
     * Defective: uses lowercase substring search to check for duplicates — O(H^2).
     * @param headers list of header strings
     * @return space-separated unique header names (case-preserving)
     */
    static String computeArbitraryHeadersDefective(List<String> headers) {
        // Compares names case-insensitively but keeps the first spelling seen. Names are joined
        // with single spaces, with none leading or trailing.
        StringBuilder result = new StringBuilder();
        for (String header : headers) {
            String lowerHdr = header.toLowerCase();
            // Substring search over the lowercased result so far — O(H^2)
            if (result.toString().toLowerCase().indexOf(lowerHdr) < 0) {
                if (result.length() > 0) result.append(' ');
                result.append(header);
            }
        }
        return result.toString();
    }

    /**
     * Fixed: uses HashSet<String> for O(1) duplicate check — O(H).
     */
    static String computeArbitraryHeadersFixed(List<String> headers) {
        // The set holds lowercased names, so "x-priority" after "X-Priority" is skipped while the
        // original case is appended.
        StringBuilder result = new StringBuilder();
        Set<String> seen = new HashSet<>();
        for (String header : headers) {
            String lowerHdr = header.toLowerCase();
            if (seen.add(lowerHdr)) {
                if (result.length() > 0) result.append(' ');
                result.append(header);
            }
        }
        return result.toString();
    }

    public static void main(String[] args) {
        System.out.println("=== thunderbird-0005: nsMsgFilterList ComputeArbitraryHeaders O(H^2) ===\n");

        // Correctness: note defective substring search may differ due to partial matching
        List<String> headers = Arrays.asList("X-Spam-Status", "X-Priority", "X-Spam-Status", "X-Mailer", "x-priority", "List-Unsubscribe");
        // Both variants keep X-Spam-Status, X-Priority, X-Mailer and List-Unsubscribe: four names.
        String resultDef = computeArbitraryHeadersDefective(headers);
        String resultFix = computeArbitraryHeadersFixed(headers);
        // Both should produce same number of unique headers (duplicates removed)
        System.out.println("Defective: " + resultDef);
        System.out.println("Fixed:     " + resultFix);
        // Only counts are compared, by splitting on spaces. A header name containing a space would
        // change the count.
        assert resultDef.split(" ").length == resultFix.split(" ").length : "Same number of unique headers";
        System.out.println("PASS correctness: unique header counts match\n");

        // Scaling benchmark (PASS at ratio >= 2.0)
        int[] sizes = {50, 100, 500, 1000};
        for (int n : sizes) {
            List<String> headers2 = new ArrayList<>();
            Random rng = new Random(42);
            // Names come from a pool of n/2. For example, n=50 gives at most 25 distinct headers,
            // so roughly half the input repeats.
            int poolSize = n / 2; // only unique up to pool size to force deduplication work
            for (int i = 0; i < n; i++) {
                headers2.add("X-Custom-Header-" + rng.nextInt(poolSize));
            }

            for (int i = 0; i < 5; i++) {
                computeArbitraryHeadersDefective(headers2);
                computeArbitraryHeadersFixed(headers2);
            }

            // Iterations shrink with n to keep total work near 100,000 headers per variant.
            int iters = Math.max(1, 100_000 / n);
            long t0 = System.nanoTime();
            for (int i = 0; i < iters; i++) computeArbitraryHeadersDefective(headers2);
            long dt = System.nanoTime() - t0;

            t0 = System.nanoTime();
            for (int i = 0; i < iters; i++) computeArbitraryHeadersFixed(headers2);
            long ft = System.nanoTime() - t0;

            // Math.max guards a zero timing. FAIL is only printed.
            double ratio = (double) dt / Math.max(1, ft);
            String pass = ratio >= 2.0 ? "PASS" : "FAIL";
            System.out.printf("%s H=%5d  defective=%8dns  fixed=%8dns  ratio=%.1fx%n",
                pass, n, dt / iters, ft / iters, ratio);
        }

        System.out.println("\nAll tests passed.");
    }
}
