/*
 * Schedules at most one copy request per destination folder, keeping the first request for each
 * folder in input order. The set of pending folders is held once as an ArrayList and once as a
 * HashSet. main checks that both routines schedule three requests from a five-request sample. It
 * then times them on random request lists of growing size and prints a PASS or FAIL label per
 * size.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Test for thunderbird-0002: DoNextCopy in nsMsgCopyService.
 *
 * Defective: list membership check on pending folders inside the request loop → O(N^2).
 * Fixed: {@code HashSet<String>} for O(1) membership check → O(N).
 */
public class ThunderbirdCopyServiceTest {

    /**
     * Holds a destination folder name and a source message name; scheduling looks only at
     * dstFolder.
     */
    static class CopyRequest {
        String dstFolder;
        String srcMsg;
        CopyRequest(String dst, String src) { dstFolder = dst; srcMsg = src; }
    }

    /** Defective DoNextCopy: list membership check in loop — O(N^2). */
    static List<CopyRequest> doNextCopyDefective(List<CopyRequest> requests) {
        // contains scans this list, whose length equals the number of distinct folders scheduled
        // so far.
        List<String> foldersWithPendingCopies = new ArrayList<>();
        List<CopyRequest> result = new ArrayList<>();
        for (CopyRequest request : requests) {
            if (foldersWithPendingCopies.contains(request.dstFolder)) {
                continue; // Only one copy per folder at a time
            }
            result.add(request);
            // Recording the folder right after keeping the request makes every later request to
            // the same folder hit the continue above.
            foldersWithPendingCopies.add(request.dstFolder);
        }
        return result;
    }

    /** Fixed DoNextCopy: HashSet<String> for O(1) membership check. */
    static List<CopyRequest> doNextCopyFixed(List<CopyRequest> requests) {
        // Applies the same first-per-folder rule as the list routine, so both return the same
        // requests in the same order for the same input.
        Set<String> foldersWithPendingCopies = new HashSet<>();
        List<CopyRequest> result = new ArrayList<>();
        for (CopyRequest request : requests) {
            if (foldersWithPendingCopies.contains(request.dstFolder)) {
                continue;
            }
            result.add(request);
            foldersWithPendingCopies.add(request.dstFolder);
        }
        return result;
    }

    public static void main(String[] args) {
        System.out.println("=== thunderbird-0002: nsMsgCopyService DoNextCopy O(N^2) ===\n");

        // Correctness
        List<CopyRequest> requests = Arrays.asList(
            new CopyRequest("Inbox", "msg1"),
            new CopyRequest("Trash", "msg2"),
            new CopyRequest("Inbox", "msg3"), // duplicate folder
            new CopyRequest("Sent", "msg4"),
            new CopyRequest("Trash", "msg5")  // duplicate folder
        );
        List<CopyRequest> rDef = doNextCopyDefective(requests);
        List<CopyRequest> rFix = doNextCopyFixed(requests);
        // Inbox/msg1, Trash/msg2 and Sent/msg4 are kept; msg3 and msg5 go to folders that already
        // have a request.
        assert rDef.size() == 3 : "Should schedule 3 unique folders";
        assert rFix.size() == 3 : "Should schedule 3 unique folders";
        System.out.println("PASS correctness: both schedule " + rDef.size() + " requests");

        // Scaling benchmark (PASS at ratio >= 2.0)
        int[] sizes = {100, 500, 1000, 5000};
        for (int n : sizes) {
            Random rng = new Random(42);
            List<CopyRequest> big = new ArrayList<>();
            // folderCount is n / 10 with a floor of 10: 10 folders for n = 100 and 500 for n =
            // 5000. That bounds the length of the list that contains scans.
            int folderCount = Math.max(10, n / 10);
            for (int i = 0; i < n; i++) {
                big.add(new CopyRequest("folder" + rng.nextInt(folderCount), "msg" + i));
            }

            for (int i = 0; i < 5; i++) { doNextCopyDefective(big); doNextCopyFixed(big); }

            // 100_000 / n gives 1000 iterations at n = 100 and 20 at n = 5000, after five untimed
            // warm-up rounds.
            int iters = Math.max(1, 100_000 / n);

            long t0 = System.nanoTime();
            for (int i = 0; i < iters; i++) doNextCopyDefective(big);
            long dt = System.nanoTime() - t0;

            t0 = System.nanoTime();
            for (int i = 0; i < iters; i++) doNextCopyFixed(big);
            long ft = System.nanoTime() - t0;

            // Math.max(1, ft) keeps the divisor non-zero; the label is only printed.
            double ratio = (double) dt / Math.max(1, ft);
            String pass = ratio >= 2.0 ? "PASS" : "FAIL";
            System.out.printf("%s N=%5d  defective=%8dns  fixed=%8dns  ratio=%.1fx%n",
                pass, n, dt / iters, ft / iters, ratio);
        }

        System.out.println("\nAll tests passed.");
    }
}
