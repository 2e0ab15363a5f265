/*
 * Pairs list-scan and hash-set versions of two operations: adding an id to a waiter list only if
 * it is absent, and removing a block id. main runs three blocks, each with a small correctness
 * check followed by a timed run over 5000 ids comparing the two versions. Each check adds one to
 * pass or fail, six checks in all, and the process exits with status 1 if any check fails. The
 * performance checks need a timing ratio above 5, so their outcome depends on the machine and the
 * JIT.
 */
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * PPSSPP CWE-407 — Linear containment checks on kernel structures.
 *
 * ppsspp-0001: thread waiter dedup — O(n) list scan before each add;
 * ppsspp-0002: semaphore waiter dedup — O(n) list scan before each add;
 * ppsspp-0003: byPage block removal — O(n) index lookup before each removal.
 */
public class PpssppKernelDedup {

    // Waiter dedup (ppsspp-0001, ppsspp-0002)
    static void addWaiter_defective(List<Integer> waiters, int id) {
        // contains boxes id and scans with equals, so the cost grows with the list length.
        if (!waiters.contains(id)) waiters.add(id);
    }
    static void addWaiter_fixed(List<Integer> waiters, Set<Integer> seen, int id) {
        // Set.add returns false for an id already present, so lookup and insert are one call; seen
        // must hold exactly the ids in waiters, so both must start empty or in step.
        if (seen.add(id)) waiters.add(id);
    }

    // Block removal (ppsspp-0003)
    static boolean removeBlock_defective(List<Integer> blocks, int b) {
        // indexOf boxes b and searches by value; blocks.remove(b) with an int would remove by
        // position instead, which is why the index is found first.
        int idx = blocks.indexOf(b);
        // remove(int) removes by position and shifts every later element left.
        if (idx >= 0) { blocks.remove(idx); return true; }
        return false;
    }
    static boolean removeBlock_fixed(Set<Integer> blocks, int b) {
        // b is boxed here, so the set removes by value and returns false when b is absent.
        return blocks.remove(b);
    }

    public static void main(String[] args) {
        int pass = 0, fail = 0;

        // ── ppsspp-0001 ──
        {
            List<Integer> def = new ArrayList<>();
            List<Integer> fix = new ArrayList<>();
            Set<Integer> seen = new HashSet<>();
            // Each id is offered twice; the second offer is rejected by both versions, leaving 50
            // entries in each.
            for (int i = 0; i < 50; i++) {
                addWaiter_defective(def, i);
                addWaiter_defective(def, i);  // duplicate
                addWaiter_fixed(fix, seen, i);
                addWaiter_fixed(fix, seen, i);
            }
            boolean ok = def.size() == 50 && fix.size() == 50;
            System.out.println((ok?"PASS":"FAIL") + " ppsspp-0001 correctness: thread waiter dedup");
            if (ok) pass++; else fail++;

            int n = 5000;
            // Warmup
            for (int w = 0; w < 3; w++) {
                ArrayList<Integer> wd = new ArrayList<>();
                ArrayList<Integer> wf = new ArrayList<>();
                Set<Integer> wh = new HashSet<>();
                for (int i = 0; i < n; i++) { addWaiter_defective(wd, i); addWaiter_fixed(wf, wh, i); }
            }
            ArrayList<Integer> bd = new ArrayList<>();
            long t1 = System.nanoTime();
            // The ids are distinct, so each contains scans the whole list, about n²/2 = 12.5
            // million comparisons for n = 5000.
            for (int i = 0; i < n; i++) addWaiter_defective(bd, i);
            long defT = System.nanoTime() - t1;

            ArrayList<Integer> bf = new ArrayList<>();
            Set<Integer> hf = new HashSet<>();
            long t2 = System.nanoTime();
            for (int i = 0; i < n; i++) addWaiter_fixed(bf, hf, i);
            long fixT = System.nanoTime() - t2;

            // Math.max keeps the divisor at least 1 if the timer reports no elapsed time.
            double ratio = (double) defT / Math.max(fixT, 1);
            boolean perfOk = ratio > 5.0;
            System.out.printf("%s ppsspp-0001 performance: N=%d defect=%.1fms fixed=%.1fms ratio=%.1fx%n",
                perfOk?"PASS":"FAIL", n, defT/1e6, fixT/1e6, ratio);
            if (perfOk) pass++; else fail++;
        }

        // ── ppsspp-0002 ──
        {
            List<Integer> def = new ArrayList<>();
            List<Integer> fix = new ArrayList<>();
            Set<Integer> seen = new HashSet<>();
            // Ten rounds over ids 0..19; only the first round adds anything, leaving 20 entries.
            for (int round = 0; round < 10; round++) {
                for (int i = 0; i < 20; i++) {
                    addWaiter_defective(def, i);
                    addWaiter_fixed(fix, seen, i);
                }
            }
            boolean ok = def.size() == 20 && fix.size() == 20;
            System.out.println((ok?"PASS":"FAIL") + " ppsspp-0002 correctness: sema waiter dedup");
            if (ok) pass++; else fail++;

            int n = 5000;
            ArrayList<Integer> bd = new ArrayList<>();
            long t1 = System.nanoTime();
            for (int i = 0; i < n; i++) addWaiter_defective(bd, i);
            long defT = System.nanoTime() - t1;

            ArrayList<Integer> bf = new ArrayList<>();
            Set<Integer> hf = new HashSet<>();
            long t2 = System.nanoTime();
            for (int i = 0; i < n; i++) addWaiter_fixed(bf, hf, i);
            long fixT = System.nanoTime() - t2;

            double ratio = (double) defT / Math.max(fixT, 1);
            boolean perfOk = ratio > 5.0;
            System.out.printf("%s ppsspp-0002 performance: N=%d defect=%.1fms fixed=%.1fms ratio=%.1fx%n",
                perfOk?"PASS":"FAIL", n, defT/1e6, fixT/1e6, ratio);
            if (perfOk) pass++; else fail++;
        }

        // ── ppsspp-0003 ──
        {
            List<Integer> def = new ArrayList<>();
            Set<Integer> hf = new HashSet<>();
            // Ids 0..99 sit at their own index, so removing 50 leaves 99 in each collection.
            for (int i = 0; i < 100; i++) { def.add(i); hf.add(i); }
            boolean d1 = removeBlock_defective(def, 50);
            boolean f1 = removeBlock_fixed(hf, 50);
            boolean ok = d1 && f1 && def.size() == 99 && hf.size() == 99;
            System.out.println((ok?"PASS":"FAIL") + " ppsspp-0003 correctness: byPage block removal");
            if (ok) pass++; else fail++;

            int n = 5000;
            List<Integer> bd = new ArrayList<>();
            Set<Integer> hd = new HashSet<>();
            for (int i = 0; i < n; i++) { bd.add(i); hd.add(i); }
            long t1 = System.nanoTime();
            // Removing from the end: id i is always the last element, so indexOf scans all i+1
            // remaining elements while remove(idx) shifts nothing, and the cost comes from the
            // scan alone.
            for (int i = n-1; i >= 0; i--) removeBlock_defective(bd, i);
            long defT = System.nanoTime() - t1;

            long t2 = System.nanoTime();
            for (int i = n-1; i >= 0; i--) removeBlock_fixed(hd, i);
            long fixT = System.nanoTime() - t2;

            double ratio = (double) defT / Math.max(fixT, 1);
            boolean perfOk = ratio > 5.0;
            System.out.printf("%s ppsspp-0003 performance: N=%d defect=%.1fms fixed=%.1fms ratio=%.1fx%n",
                perfOk?"PASS":"FAIL", n, defT/1e6, fixT/1e6, ratio);
            if (perfOk) pass++; else fail++;
        }

        // The total is pass+fail, which is six once all three blocks have run.
        System.out.printf("%n%d/%d tests passed%n", pass, pass+fail);
        if (fail > 0) System.exit(1);
    }
}
