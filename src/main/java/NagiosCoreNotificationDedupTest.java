/*
 * Compares two ways of keeping a list of unique names: scanning the list for each new name, or
 * checking a HashSet kept beside the list. main builds 2000 distinct names and runs each approach
 * once from an emptied state. It counts element comparisons for the scan and one lookup per name
 * for the set, prints counts, op ratio and elapsed times, and exits with status 1 unless the count
 * ratio exceeds 5. The helper methods use the same static collections as main, so reset must run
 * before each measured pass.
 */
import java.util.HashSet;
import java.util.LinkedList;

/**
 * Nagios Core (CWE-407): notificationList linear search — O(n) per lookup.
 * Fix: HashSet lookup.
 */
public class NagiosCoreNotificationDedupTest {

    // Defective: linear search O(n)
    static LinkedList<String> notificationListDefective = new LinkedList<>();

    /**
     * Walks from the head using equals and returns on the first match, so a name that is not
     * present costs a visit to every stored name.
     */
    static boolean findNotificationDefective(String name) {
        for (String n : notificationListDefective) {
            if (n.equals(name)) return true;
        }
        return false;
    }

    static int addNotificationDefective(String name) {
        if (findNotificationDefective(name)) return 0; // not added
        // New names go to the head, so the most recently added name is found first by the scan.
        notificationListDefective.addFirst(name);
        return 1; // added
    }

    // Fixed: HashSet + LinkedList — O(1) lookup
    static LinkedList<String> notificationListFixed = new LinkedList<>();
    static HashSet<String> notificationHashFixed = new HashSet<>();

    static int addNotificationFixed(String name) {
        // The set and list must stay in step, with a name added to both or to neither, or this
        // lookup would disagree with the list contents.
        if (notificationHashFixed.contains(name)) return 0;
        notificationListFixed.addFirst(name);
        notificationHashFixed.add(name);
        return 1;
    }

    /**
     * Clears all three shared collections so each measured pass starts empty.
     */
    static void reset() {
        notificationListDefective.clear();
        notificationListFixed.clear();
        notificationHashFixed.clear();
    }

    public static void main(String[] args) {
        int n = 2000;
        String[] names = new String[n];
        for (int i = 0; i < n; i++) names[i] = "contact_" + i;

        // Defective
        reset();
        long tAddD = 0, tAddF = 0;
        long defectiveOps = 0;
        long fixedOps = 0;

        long t0 = System.nanoTime();
        for (String name : names) {
            // Counts one op per element visited before a match; the names are distinct, so no
            // match occurs and the i-th name visits i elements, giving 0+1+...+1999 = 1999000 ops
            // for n = 2000.
            for (String existing : notificationListDefective) {
                defectiveOps++;
                if (existing.equals(name)) break;
            }
            notificationListDefective.addFirst(name);
        }
        tAddD = System.nanoTime() - t0;

        reset();
        t0 = System.nanoTime();
        for (String name : names) {
            // One op per name regardless of set size, so fixedOps ends at 2000 and the ratio comes
            // to 999.5.
            fixedOps++;
            if (!notificationHashFixed.contains(name)) {
                notificationListFixed.addFirst(name);
                notificationHashFixed.add(name);
            }
        }
        tAddF = System.nanoTime() - t0;

        // Math.max keeps the divisor at least 1 when no names were processed.
        double ratio = (double) defectiveOps / Math.max(fixedOps, 1);
        double speedup = (double) tAddD / Math.max(tAddF, 1);

        System.out.println("=== Nagios Core nagioscore-0001: notification dedup CWE-407 ===");
        System.out.println("Contacts:       " + n);
        System.out.println("Defective ops:  " + defectiveOps);
        System.out.println("Fixed ops:      " + fixedOps);
        System.out.println("Op ratio:       " + String.format("%.1fx", ratio));
        System.out.println("Defective time: " + tAddD / 1_000_000 + " ms");
        System.out.println("Fixed time:     " + tAddF / 1_000_000 + " ms");
        System.out.println("Speedup:        " + String.format("%.1fx", speedup));
        // Only checked when the JVM runs with assertions enabled (-ea).
        assert notificationListFixed.size() == n : "Fixed list should have all contacts";
        // The pass decision rests on the deterministic op counts, not on the timings.
        boolean pass = ratio > 5.0;
        System.out.println("RESULT: " + (pass ? "PASS" : "FAIL") + " (ratio " + String.format("%.1f", ratio) + "x, threshold 5x)");
        if (!pass) System.exit(1);
    }
}
