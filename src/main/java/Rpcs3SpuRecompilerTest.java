import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Regression and performance tests for rpcs3 CWE-407 vulnerabilities.
 *
 * rpcs3-0001: std::find on predecessors → O(n) duplicate check, O(n²) total per block
 * rpcs3-0002: std::find dedup on call targets → O(n) per target, O(n²) total
 * rpcs3-0003: blist::find on firmware prefix files → O(n) blist iteration per file
 *
 * For each vulnerability we verify:
 *  1. CORRECTNESS: both defective and fixed produce the same output
 *  2. PERFORMANCE: defective is slower at large input sizes
 */
public class Rpcs3SpuRecompilerTest {

    /**
     * This test counts PASS and FAIL itself and exits with status 1 on any failure, so its checks
     * apply without -ea.
     */
    public static void main(String[] args) {
        int passed = 0, failed = 0;

        // =====================================================================
        // rpcs3-0001: predecessor dedup — std::find (O(n)) vs set (O(1))
        // Pattern: if (std::find(preds.begin(), preds.end(), x) == preds.end())
        // =====================================================================

        // CORRECTNESS
        {
            List<Integer> preds_def = new ArrayList<>();
            List<Integer> preds_fix = new ArrayList<>();
            Set<Integer> seen = new HashSet<>();

            for (int i = 0; i < 100; i++) {
                addPred_defective(preds_def, i);
                // Each value is offered twice. Both helpers must keep only the first, giving 100
                // entries in insertion order.
                addPred_defective(preds_def, i); // duplicate
                addPred_fixed(preds_fix, seen, i);
                addPred_fixed(preds_fix, seen, i); // duplicate
            }

            boolean ok = preds_def.size() == 100 && preds_fix.size() == 100 &&
                         preds_def.equals(preds_fix);
            System.out.println((ok ? "PASS" : "FAIL") +
                " rpcs3-0001 correctness: predecessor dedup");
            if (ok) passed++; else failed++;
        }

        // PERFORMANCE: N=5000 predecessors (large block with many preds)
        {
            int N = 5000;
            List<Integer> preds_def = new ArrayList<>();
            long t0 = System.nanoTime();
            // All values are distinct, so every call scans the whole list: about 5000²/2 = 12.5
            // million comparisons.
            for (int i = 0; i < N; i++) addPred_defective(preds_def, i);
            long ns_def = System.nanoTime() - t0;

            List<Integer> preds_fix = new ArrayList<>();
            Set<Integer> seen = new HashSet<>();
            t0 = System.nanoTime();
            for (int i = 0; i < N; i++) addPred_fixed(preds_fix, seen, i);
            long ns_fix = System.nanoTime() - t0;

            // Math.max keeps a zero-nanosecond fixed run from dividing by zero.
            double ratio = (double) ns_def / Math.max(ns_fix, 1);
            boolean ok = ratio > 5.0;
            System.out.printf("%s rpcs3-0001 performance: N=%d defect=%.1fms fixed=%.1fms ratio=%.1fx%n",
                ok ? "PASS" : "FAIL", N, ns_def/1e6, ns_fix/1e6, ratio);
            if (ok) passed++; else failed++;
        }

        // =====================================================================
        // rpcs3-0002: call target dedup — same std::find O(n) pattern
        // Pattern: if (std::find(vec.begin(), vec.end(), target) == vec.end())
        //          vec.push_back(target);
        // =====================================================================

        // CORRECTNESS
        {
            List<Integer> targets_def = new ArrayList<>();
            List<Integer> targets_fix = new ArrayList<>();
            Set<Integer> seen_t = new HashSet<>();

            // Six targets with 100 and 200 repeated leave 4 distinct. Only sizes are compared
            // here, not order.
            int[] testTargets = {100, 200, 300, 100, 200, 400};
            for (int t : testTargets) {
                addPred_defective(targets_def, t);
                addPred_fixed(targets_fix, seen_t, t);
            }
            boolean ok = targets_def.size() == 4 && targets_fix.size() == 4;
            System.out.println((ok ? "PASS" : "FAIL") +
                " rpcs3-0002 correctness: call target dedup");
            if (ok) passed++; else failed++;
        }

        // =====================================================================
        // rpcs3-0003: firmware prefix files blist — std::find per file
        // Pattern: if (std::find(blist.begin(), blist.end(), prefix) != blist.end())
        //          files.push_back(f);
        // =====================================================================

        // CORRECTNESS
        {
            // The expected order for both is icon0.png, param.sfo, data.bin (blist order), then
            // extra.txt, readme.txt alphabetically.
            List<String> blist = new ArrayList<>(Arrays.asList("icon0.png", "param.sfo", "data.bin"));
            List<String> fileList_def = new ArrayList<>(Arrays.asList(
                "data.bin", "extra.txt", "icon0.png", "param.sfo", "readme.txt"));
            List<String> fileList_fix = new ArrayList<>(fileList_def);

            // Defective sort — no HashMap lookup added
            sortFiles_defective(fileList_def, blist);
            // Fixed sort — HashMap for O(1) position lookup
            sortFiles_fixed(fileList_fix, blist);

            // Both should sort the same way (blist items first, then alphabetical)
            boolean ok = fileList_def.equals(fileList_fix);
            System.out.println((ok ? "PASS" : "FAIL") +
                " rpcs3-0003 correctness: blist sort order " + fileList_def + " == " + fileList_fix);
            if (ok) passed++; else failed++;
        }

        // PERFORMANCE: 3000 files, blist with 3000 entries
        {
            int N = 3000;
            List<String> blist = new ArrayList<>();
            // Five-digit padding makes string order match numeric order. Every file is listed in
            // blist, so every comparison takes the indexed branch.
            for (int i = 0; i < N; i++) blist.add("file_" + String.format("%05d",i));

            List<String> files_def = new ArrayList<>(blist);
            // The fixed seed keeps the shuffle, and so the comparison count, the same across runs.
            Collections.shuffle(files_def, new Random(42));
            List<String> files_fix = new ArrayList<>(files_def);

            // Long test lists where every comparison does full O(n) blist std::find
            long t0 = System.nanoTime();
            sortFiles_defective(files_def, blist);
            long ns_def = System.nanoTime() - t0;

            t0 = System.nanoTime();
            sortFiles_fixed(files_fix, blist);
            long ns_fix = System.nanoTime() - t0;

            double ratio = (double) ns_def / Math.max(ns_fix, 1);
            boolean ok = ratio > 3.0;
            System.out.printf("%s rpcs3-0003 performance: N=%d defect=%.1fms fixed=%.1fms ratio=%.1fx%n",
                ok ? "PASS" : "FAIL", N, ns_def/1e6, ns_fix/1e6, ratio);
            if (ok) passed++; else failed++;
        }

        // =====================================================================
        // rpcs3-0002 PERFORMANCE: large call target list with dedup
        // =====================================================================
        {
            int N = 5000;
            List<Integer> targets_def = new ArrayList<>();
            long t0 = System.nanoTime();
            // After the first pass every value is a duplicate, so each of the 250,000 calls scans
            // all 5000 stored targets.
            for (int pass = 0; pass < 50; pass++)
                for (int i = 0; i < N; i++) addPred_defective(targets_def, i*4);
            long ns_def = System.nanoTime() - t0;

            List<Integer> targets_fix = new ArrayList<>();
            Set<Integer> seen_t = new HashSet<>();
            t0 = System.nanoTime();
            for (int pass = 0; pass < 50; pass++)
                for (int i = 0; i < N; i++) addPred_fixed(targets_fix, seen_t, i*4);
            long ns_fix = System.nanoTime() - t0;

            double ratio = (double) ns_def / Math.max(ns_fix, 1);
            boolean ok = ratio > 3.0;
            System.out.printf("%s rpcs3-0002 performance: N=%d defect=%.1fms fixed=%.1fms ratio=%.1fx%n",
                ok ? "PASS" : "FAIL", N, ns_def/1e6, ns_fix/1e6, ratio);
            if (ok) passed++; else failed++;
        }

        System.out.printf("%n%d/%d tests passed%n", passed, passed+failed);
        if (failed > 0) System.exit(1);
    }

    // =====================================================================
    // Helpers: defective (std::find O(n)) vs fixed (set O(1))
    // =====================================================================

    // Defective: if (std::find(v.begin(), v.end(), x) == v.end()) v.push_back(x)
    static void addPred_defective(List<Integer> list, int val) {
        if (!list.contains(val)) list.add(val);  // O(n) contains
    }

    // Fixed: if (preds_set.count(x) == 0) preds.push_back(x); preds_set.insert(x)
    static void addPred_fixed(List<Integer> list, Set<Integer> seen, int val) {
        // seen.add returns false for a value already present, so the test and the insert are one
        // step. seen must hold exactly the values in list.
        if (seen.add(val)) list.add(val);  // O(1)
    }

    // Defective: blist.find(prefix) for each comparison (O(n) per compare in sort)
    static void sortFiles_defective(List<String> files, List<String> blist) {
        files.sort((a, b) -> {
            // Each comparison makes two linear scans of up to 3000 names. Sorting 3000 names takes
            // tens of thousands of comparisons.
            int aIdx = blist.indexOf(a);  // O(n) per call
            int bIdx = blist.indexOf(b);
            // Listed names sort before unlisted ones, by blist position. Unlisted names sort
            // alphabetically among themselves.
            if (aIdx == -1 && bIdx == -1) return a.compareTo(b);
            if (aIdx == -1) return 1;
            if (bIdx == -1) return -1;
            return Integer.compare(aIdx, bIdx);
        });
    }

    // Fixed: build HashMap<String, Integer> position lookup once
    static void sortFiles_fixed(List<String> files, List<String> blist) {
        Map<String, Integer> blistMap = new HashMap<>();
        // Empty names are left out of the map, so an empty file name sorts with the unlisted
        // names. A name listed twice keeps its last position, while indexOf returns its first.
        for (int i = 0; i < blist.size(); i++)
            if (!blist.get(i).isEmpty()) blistMap.put(blist.get(i), i);  // O(1) lookup

        files.sort((a, b) -> {
            Integer aIdx = blistMap.get(a);
            Integer bIdx = blistMap.get(b);
            if (aIdx == null && bIdx == null) return a.compareTo(b);
            if (aIdx == null) return 1;
            if (bIdx == null) return -1;
            return Integer.compare(aIdx, bIdx);
        });
    }
}
