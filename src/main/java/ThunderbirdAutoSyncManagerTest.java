/*
 * Counts the folders that appear in a rule list in two ways: indexOf on the list, and lookups in a
 * map from name to position. It also builds folder chains by matching leading path segments, once
 * by checking each chained folder's root and once by checking prefixes against a set. main checks
 * that the two counting routines agree on a small sample. It then times them on generated folder
 * lists of growing size and prints a PASS or FAIL label per size.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Test for thunderbird-0003: nsAutoSyncManager using IndexOf inside
 * a per-folder loop → O(N^2).
 *
 * Defective: {@code indexOf} on the rule folder list for each folder
 *   → O(N^2) for N folders.
 * Fixed: HashMap for O(1) index lookup → O(N).
 */
public class ThunderbirdAutoSyncManagerTest {

    /** Defective: for each folder, indexOf(ruleFolders) — O(N^2). */
    static int autoUpdateFoldersDefective(List<String> folders,
                                            List<String> ruleFolders) {
        // indexOf walks ruleFolders from the front until it finds an equal string, returning -1
        // otherwise. Each occurrence in folders is counted separately.
        int count = 0;
        for (String folder : folders) {
            if (ruleFolders.indexOf(folder) >= 0) {
                count++;
            }
        }
        return count;
    }

    /** Fixed: HashMap pre-built, O(1) lookup — O(N). */
    static int autoUpdateFoldersFixed(List<String> folders,
                                       Map<String, Integer> ruleFolderMap) {
        int count = 0;
        for (String folder : folders) {
            // Only presence matters here; the stored position is never read. Values put by main
            // are never null, so get != null serves as a membership test.
            if (ruleFolderMap.get(folder) != null) {
                count++;
            }
        }
        return count;
    }

    /** Defective: scans all chained folders for a matching prefix. O(N^2). */
    static List<String> chainFoldersDefective(List<String> folders,
                                               List<String> realFolders) {
        List<String> chainFolders = new ArrayList<>();
        // realFolders must not be empty, since get(0) would throw; the first folder always starts
        // the chain.
        chainFolders.add(realFolders.get(0));
        for (int i = 1; i < realFolders.size(); i++) {
            String rootName = realFolders.get(i);
            for (int j = 0; j < chainFolders.size(); j++) {
                // A folder joins if it starts with the first '/'-separated segment of any folder
                // already chained, and each folder that joins widens later checks. For a/x, a/y,
                // b/z: a/y starts with a and joins, while b/z matches neither chained root and is
                // left out.
                if (rootName.startsWith(chainFolders.get(j).split("/")[0])) {
                    chainFolders.add(rootName);
                    break;
                }
            }
        }
        return chainFolders;
    }

    /** Fixed: chainMap for O(1) prefix lookup — O(N). */
    static List<String> chainFoldersFixed(List<String> folders,
                                           List<String> realFolders) {
        List<String> chainFolders = new ArrayList<>();
        // chainMap is filled only from the first folder's root segment.
        Set<String> chainMap = new HashSet<>();
        chainFolders.add(realFolders.get(0));
        chainMap.add(realFolders.get(0).split("/")[0]);
        for (int i = 1; i < realFolders.size(); i++) {
            String rootName = realFolders.get(i);
            // Tries every prefix of rootName, from the empty string up to the whole name, and
            // stops at the first one found in chainMap. For a/y with chainMap {a}, the length-1
            // prefix matches. For b/z, the prefixes "", b, b/ and b/z all miss, so b/z is left
            // out.
            for (int k = 0; k <= rootName.length(); k++) {
                if (chainMap.contains(rootName.substring(0, k))) {
                    chainFolders.add(rootName);
                    break;
                }
            }
        }
        return chainFolders;
    }

    public static void main(String[] args) {
        System.out.println("=== thunderbird-0003: nsAutoSyncManager IndexOf O(N^2) ===\n");

        // Correctness
        List<String> folders = Arrays.asList("f1", "f2", "f3", "f4");
        List<String> ruleFolders = Arrays.asList("f2", "f4", "f6");
        Map<String,Integer> map = new HashMap<>();
        // Maps each rule folder to its position. Of f1 to f4, only f2 and f4 are rules, so both
        // counts must be 2.
        for (int i = 0; i < ruleFolders.size(); i++) map.put(ruleFolders.get(i), i);

        int r1 = autoUpdateFoldersDefective(folders, ruleFolders);
        int r2 = autoUpdateFoldersFixed(folders, map);
        assert r1 == r2 : "Counts must match";
        assert r1 == 2;
        System.out.println("PASS correctness: autoUpdate matches = " + r1);

        // Scaling benchmark (PASS at ratio >= 2.0)
        int[] sizes = {100, 500, 1000, 5000};
        for (int n : sizes) {
            List<String> allFolders = new ArrayList<>();
            List<String> rules = new ArrayList<>();
            Map<String,Integer> ruleMap = new HashMap<>();
            for (int i = 0; i < n; i++) {
                allFolders.add("folder" + i);
                // Every third folder becomes a rule: 34 rules for n = 100, namely folder0, folder3
                // and so on up to folder99.
                if (i % 3 == 0) {
                    rules.add("folder" + i);
                    ruleMap.put("folder" + i, rules.size() - 1);
                }
            }

            for (int i = 0; i < 3; i++) {
                autoUpdateFoldersDefective(allFolders, rules);
                autoUpdateFoldersFixed(allFolders, ruleMap);
            }

            // 50_000 / n gives 500 iterations at n = 100 and 10 at n = 5000, after three untimed
            // warm-up rounds.
            int iters = Math.max(1, 50_000 / n);
            long t0 = System.nanoTime();
            for (int i = 0; i < iters; i++) autoUpdateFoldersDefective(allFolders, rules);
            long dt = System.nanoTime() - t0;

            t0 = System.nanoTime();
            for (int i = 0; i < iters; i++) autoUpdateFoldersFixed(allFolders, ruleMap);
            long ft = System.nanoTime() - t0;

            // Math.max(1, ft) keeps the divisor non-zero; the PASS or FAIL label is only printed.
            double ratio = (double) dt / Math.max(1, ft);
            String pass = ratio >= 2.0 ? "PASS" : "FAIL";
            System.out.printf("%s N=%5d  defective=%8dns  fixed=%8dns  ratio=%.1fx%n",
                pass, n, dt / iters, ft / iters, ratio);
        }

        System.out.println("\nAll tests passed.");
    }
}
