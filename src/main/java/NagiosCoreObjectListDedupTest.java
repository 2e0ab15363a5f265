/*
 * Measures the cost of keeping a list free of repeated object references, either by scanning the
 * list or by checking a HashSet kept alongside it. main creates 3000 distinct Object instances and
 * inserts each once into a scanned LinkedList and once into a list paired with a set, counting
 * comparisons and lookups. It prints counts and times and exits with status 1 unless the count
 * ratio exceeds 5. main repeats the loops of the two add methods inline so it can count steps, and
 * does not call those methods.
 */
import java.util.HashSet;
import java.util.LinkedList;

/**
 * Nagios Core (CWE-407): objectlist linear search — O(n).
 * Fix: HashSet lookup.
 */
public class NagiosCoreObjectListDedupTest {

    static int addObjectDefective(LinkedList<Object> list, Object obj) {
        // Compares by reference (==), so two distinct objects are both kept even if they are equal
        // by equals.
        for (Object o : list) { if (o == obj) return 0; }
        list.addFirst(obj);
        return 1;
    }

    static int addObjectFixed(LinkedList<Object> list, HashSet<Object> set, Object obj) {
        // The set uses equals and hashCode, which for plain Object instances are identity, so this
        // lookup matches the == scan above.
        if (set.contains(obj)) return 0;
        list.addFirst(obj);
        set.add(obj);
        return 1;
    }

    public static void main(String[] args) {
        int n = 3000;
        Object[] objs = new Object[n];
        for (int i = 0; i < n; i++) objs[i] = new Object();

        LinkedList<Object> defList = new LinkedList<>();
        long defectiveOps = 0;
        long t0 = System.nanoTime();
        for (Object obj : objs) {
            // No object repeats, so each scan runs the whole list: 0+1+...+2999 = 4498500 ops,
            // against 3000 in the second loop, a ratio of 1499.5.
            for (Object o : defList) { defectiveOps++; if (o == obj) break; }
            defList.addFirst(obj);
        }
        long tD = System.nanoTime() - t0;

        LinkedList<Object> fixList = new LinkedList<>();
        HashSet<Object> fixSet = new HashSet<>();
        long fixedOps = 0;
        t0 = System.nanoTime();
        for (Object obj : objs) {
            fixedOps++;
            if (!fixSet.contains(obj)) { fixList.addFirst(obj); fixSet.add(obj); }
        }
        long tF = System.nanoTime() - t0;

        double ratio = (double) defectiveOps / Math.max(fixedOps, 1);
        double speedup = (double) tD / Math.max(tF, 1);

        System.out.println("=== Nagios Core nagioscore-0002: objectlist dedup CWE-407 ===");
        System.out.println("Objects:        " + n);
        System.out.println("Defective ops:  " + defectiveOps);
        System.out.println("Fixed ops:      " + fixedOps);
        System.out.println("Op ratio:       " + String.format("%.1fx", ratio));
        System.out.println("Defective time: " + tD / 1_000_000 + " ms");
        System.out.println("Fixed time:     " + tF / 1_000_000 + " ms");
        System.out.println("Speedup:        " + String.format("%.1fx", speedup));
        assert fixList.size() == n : "Fixed list should have all objects";
        // Like the assertion above, this runs only with -ea.
        assert defList.size() == n : "Defective list should have all objects";
        boolean pass = ratio > 5.0;
        System.out.println("RESULT: " + (pass ? "PASS" : "FAIL") + " (ratio " + String.format("%.1f", ratio) + "x, threshold 5x)");
        if (!pass) System.exit(1);
    }
}
