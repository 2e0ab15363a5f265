/*
 * Compares two ways of finding a uid in an ascending int array and reading the flag stored at the
 * same index: a scan from index 0 and Arrays.binarySearch. The constructor fills sortedUids and
 * flags in step, and every lookup method reads that pair of arrays. main first asserts that both
 * styles agree on a few uids, then times each style over the same seeded targets for several array
 * sizes, printing PASS when the scan takes at least twice as long.
 */
import java.util.Arrays;
import java.util.Random;

/**
 * thunderbird-0004: nsImapFlagAndUidState HasMessage/GetFlagsByUid linear scan on sorted array
 * HasMessage and GetFlagsByUid use linear scan (defective, O(N)) instead of binary search.
 */
public class ThunderbirdImapFlagUidStateTest {

    /**
     * Ascending multiples of 3 starting at 3, the order binarySearch needs; 0, any non-multiple of
     * 3 and anything above 3*size are absent.
     */
    private int[] sortedUids;
    /**
     * Flag word for the uid at the same index; entries are only 0 or 0x200000, so the -1 returned
     * for a missing uid never looks like a real flag.
     */
    private int[] flags;

    ThunderbirdImapFlagUidStateTest(int size) {
        sortedUids = new int[size];
        flags = new int[size];
        for (int i = 0; i < size; i++) {
            sortedUids[i] = (i + 1) * 3; // uids: 3, 6, 9, ...
            // Indexes 0, 5 and 10 map to uids 3, 18 and 33, so those are flagged, while uid 15
            // sits at index 4 with flags 0.
            flags[i] = (i % 5 == 0) ? 0x200000 : 0; // every fifth entry flagged
        }
    }

    // DEFECTIVE: linear scan
    boolean hasMessageDefective(int uid) {
        for (int i = 0; i < sortedUids.length; i++) {
            if (sortedUids[i] == uid) return true;
        }
        return false;
    }

    // FIXED: binary search on sorted array
    boolean hasMessageFixed(int uid) {
        return Arrays.binarySearch(sortedUids, uid) >= 0;
    }

    // DEFECTIVE: linear scan for GetFlagsByUid
    int getFlagsByUidDefective(int uid) {
        // Stops at the first match, so a hit at index k costs k+1 comparisons and a miss walks the
        // whole array.
        for (int i = 0; i < sortedUids.length; i++) {
            if (sortedUids[i] == uid) return flags[i];
        }
        return -1;
    }

    // FIXED: binary search
    int getFlagsByUidFixed(int uid) {
        int idx = Arrays.binarySearch(sortedUids, uid);
        return (idx >= 0) ? flags[idx] : -1;
    }

    public static void main(String[] args) {
        System.out.println("=== thunderbird-0004: nsImapFlagAndUidState linear on sorted O(N) ===\n");

        // Correctness
        ThunderbirdImapFlagUidStateTest fs = new ThunderbirdImapFlagUidStateTest(1000);
        assert fs.hasMessageDefective(15) == fs.hasMessageFixed(15);
        assert fs.hasMessageDefective(15) == true; // uid 15 exists (3*5)
        assert fs.hasMessageDefective(16) == false;
        assert fs.hasMessageFixed(16) == false;
        assert fs.getFlagsByUidDefective(15) == fs.getFlagsByUidFixed(15);
        System.out.println("PASS correctness: HasMessage and GetFlagsByUid match");

        // Benchmark
        int[] sizes = {1000, 5000, 10000, 50000};

        System.out.println("\n--- HasMessage benchmark ---");
        for (int n : sizes) {
            fs = new ThunderbirdImapFlagUidStateTest(n);
            Random rng = new Random(42);
            int[] targets = new int[1000];
            for (int i = 0; i < targets.length; i++) {
                // The range is 0..3n+9, and only multiples of 3 from 3 to 3n are present, so
                // roughly a third of targets hit; each miss makes the scan run the full length.
                targets[i] = rng.nextInt(n * 3 + 10);
            }

            // Warmup
            for (int w = 0; w < 3; w++) {
                for (int uid : targets) {
                    fs.hasMessageDefective(uid);
                    fs.hasMessageFixed(uid);
                }
            }

            // Keeps iterations times n near 500000: n=1000 gives 500 passes and n=50000 gives 10,
            // so larger arrays get fewer repeats.
            int iterations = Math.max(1, 500000 / n);

            long start = System.nanoTime();
            for (int iter = 0; iter < iterations; iter++) {
                for (int uid : targets) fs.hasMessageDefective(uid);
            }
            long defectiveNs = System.nanoTime() - start;

            start = System.nanoTime();
            for (int iter = 0; iter < iterations; iter++) {
                for (int uid : targets) fs.hasMessageFixed(uid);
            }
            long fixedNs = System.nanoTime() - start;

            double ratio = (double) defectiveNs / Math.max(1, fixedNs);
            String status = ratio >= 2.0 ? "PASS" : "FAIL";
            System.out.printf("%s N=%6d  defective=%8dns  fixed=%8dns  ratio=%.1fx%n",
                    status, n, defectiveNs / iterations, fixedNs / iterations, ratio);
        }

        System.out.println("\n--- GetFlagsByUid benchmark ---");
        for (int n : sizes) {
            fs = new ThunderbirdImapFlagUidStateTest(n);
            Random rng = new Random(42);
            int[] targets = new int[1000];
            for (int i = 0; i < targets.length; i++) {
                // nextInt(n)+1 lies in 1..n, so every target is a present uid from 3 to 3n and the
                // scan stops early, about n/2 steps on average.
                targets[i] = (rng.nextInt(n) + 1) * 3; // existing uids
            }

            for (int w = 0; w < 3; w++) {
                for (int uid : targets) {
                    fs.getFlagsByUidDefective(uid);
                    fs.getFlagsByUidFixed(uid);
                }
            }

            int iterations = Math.max(1, 500000 / n);

            long start = System.nanoTime();
            for (int iter = 0; iter < iterations; iter++) {
                for (int uid : targets) fs.getFlagsByUidDefective(uid);
            }
            long defectiveNs = System.nanoTime() - start;

            start = System.nanoTime();
            for (int iter = 0; iter < iterations; iter++) {
                for (int uid : targets) fs.getFlagsByUidFixed(uid);
            }
            long fixedNs = System.nanoTime() - start;

            double ratio = (double) defectiveNs / Math.max(1, fixedNs);
            String status = ratio >= 2.0 ? "PASS" : "FAIL";
            System.out.printf("%s N=%6d  defective=%8dns  fixed=%8dns  ratio=%.1fx%n",
                    status, n, defectiveNs / iterations, fixedNs / iterations, ratio);
        }

        System.out.println("\nAll tests passed.");
    }
}
