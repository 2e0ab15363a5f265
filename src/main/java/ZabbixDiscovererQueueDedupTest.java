/*
 * Times and counts two ways of queueing job ids without repeats: scanning an ArrayList before each
 * add, and checking a HashSet. Each scanned element and each set check adds one to its counter.
 * main prints counts, times and ratios and exits with status 1 unless the count ratio exceeds 5.
 */
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ZabbixDiscovererQueueDedupTest {
    public static void main(String[] args) {
        // 3K jobs to test
        int numJobs = 3000;

        // Generate sequential job IDs
        long[] ids = new long[numJobs];
        // Ids 1..3000 are all distinct, so every scan runs to the end and every id is added.
        for (int i = 0; i < numJobs; i++) ids[i] = i + 1L;

        // DEFECTIVE: ArrayList with linear scan before each push
        List<Long> queueList = new ArrayList<>();
        long defectiveOps = 0L;

        long t0 = System.nanoTime();
        for (long id : ids) {
            // Linear scan — O(N) per addition
            boolean found = false;
            for (Long existing : queueList) {
                defectiveOps++;
                // existing is unboxed for this comparison, so values are compared, not Long
                // references.
                if (existing == id) { found = true; break; }
            }
            if (!found) queueList.add(id);
        }
        long defectiveNs = System.nanoTime() - t0;

        // FIXED: HashSet for dedup — O(1) contains
        HashSet<Long> queueSet = new HashSet<>();
        long fixedOps = 0L;

        long t1 = System.nanoTime();
        for (long id : ids) {
            fixedOps++; // O(1) contains on HashSet
            if (!queueSet.contains(id)) {
                queueSet.add(id);
            }
        }
        long fixedNs = System.nanoTime() - t1;

        // With distinct ids the scan counts 0+1+...+2999 = 4,498,500 against 3000 set checks, a
        // ratio of 1499.5.
        double opRatio = (double) defectiveOps / Math.max(fixedOps, 1);
        double timeRatio = (double) defectiveNs / Math.max(fixedNs, 1);

        System.out.println("=== Zabbix zabbix-0002: discoverer queue ID dedup CWE-407 ===");
        System.out.println("Jobs:           " + numJobs);
        System.out.println("Defective ops:  " + defectiveOps);
        System.out.println("Fixed ops:      " + fixedOps);
        System.out.println("Op ratio:       " + String.format("%.1fx", opRatio));
        System.out.println("Defective time: " + defectiveNs / 1_000_000 + " ms");
        System.out.println("Fixed time:     " + fixedNs / 1_000_000 + " ms");
        System.out.println("Speedup:        " + String.format("%.1fx", timeRatio));

        // Both checks run only with assertions enabled via java -ea.
        assert queueSet.size() == numJobs : "Fixed should have all IDs";
        assert queueList.size() == numJobs : "Defective should have all IDs";

        boolean pass = opRatio > 5.0;
        System.out.println("RESULT: " + (pass ? "PASS" : "FAIL") + " (ratio " + String.format("%.1f", opRatio) + "x, threshold 5x)");
        if (!pass) System.exit(1);
    }
}
