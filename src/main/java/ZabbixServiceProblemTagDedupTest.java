/*
 * Removes duplicate tag/value pairs from an incoming array in two ways, a scan of the kept list
 * per tag and a HashSet of seen tags, both keeping first occurrences in input order. Each
 * comparison or set check adds one to its counter. main prints counts, times and ratios and exits
 * with status 1 unless the count ratio exceeds 5.
 */
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Zabbix zabbix-0001: service problem tag dedup O(N²), CWE-407
 *
 * - for each incoming tag, linear scan over already-kept tags to check duplicates
 * - defective: O(N²) for N input tags
 * - fixed: HashSet lookup — O(N)
 */
public class ZabbixServiceProblemTagDedupTest {

    // Simulated zbx_event_problem_tag_t
    static class Tag {
        /**
         * Both fields must be non-null, since equals and hashCode call methods on them.
         */
        final String tag;
        final String value;
        Tag(String tag, String value) { this.tag = tag; this.value = value; }

        @Override
        public boolean equals(Object o) {
            // instanceof also rejects null and accepts subclasses of Tag.
            if (!(o instanceof Tag)) return false;
            Tag t = (Tag) o;
            return tag.equals(t.tag) && value.equals(t.value);
        }

        @Override
        public int hashCode() {
            // Built from the same two fields as equals, so equal tags hash alike, which HashSet
            // needs to find them.
            return tag.hashCode() * 31 + value.hashCode();
        }
    }

    public static void main(String[] args) {
        // With all 3000 pairs distinct the scan never breaks early and counts 0+1+...+2999 =
        // 4,498,500 comparisons against 3000 set checks, a ratio of 1499.5.
        int n = 3000; // number of incoming tags, all distinct
        Tag[] incoming = new Tag[n];
        for (int i = 0; i < n; i++) {
            incoming[i] = new Tag("tag_" + i, "value_" + i);
        }

        // DEFECTIVE: linear scan (O(N²))
        List<Tag> defectiveKept = new ArrayList<>();
        long defectiveOps = 0;
        long t0 = System.nanoTime();
        for (Tag inc : incoming) {
            boolean found = false;
            for (Tag kept : defectiveKept) {
                defectiveOps++;
                if (kept.equals(inc)) { found = true; break; }
            }
            if (!found) {
                defectiveKept.add(inc);
            }
        }
        long defectiveNs = System.nanoTime() - t0;

        // FIXED: HashSet (O(N))
        List<Tag> fixedKept = new ArrayList<>();
        HashSet<Tag> seen = new HashSet<>();
        long fixedOps = 0;
        t0 = System.nanoTime();
        for (Tag inc : incoming) {
            fixedOps++;
            // A tag enters fixedKept only the first time it is seen, so the kept order matches the
            // scanning loop's result.
            if (!seen.contains(inc)) {
                fixedKept.add(inc);
                seen.add(inc);
            }
        }
        long fixedNs = System.nanoTime() - t0;

        double opRatio = (double) defectiveOps / Math.max(fixedOps, 1);
        double timeRatio = (double) defectiveNs / Math.max(fixedNs, 1);

        System.out.println("=== Zabbix zabbix-0001: service problem tag dedup CWE-407 ===");
        System.out.println("Tags:           " + n);
        System.out.println("Defective ops:  " + defectiveOps);
        System.out.println("Fixed ops:      " + fixedOps);
        System.out.println("Op ratio:       " + String.format("%.1fx", opRatio));
        System.out.println("Defective time: " + defectiveNs / 1_000_000 + " ms");
        System.out.println("Fixed time:     " + fixedNs / 1_000_000 + " ms");
        System.out.println("Speedup:        " + String.format("%.1fx", timeRatio));

        assert fixedKept.size() == n : "Fixed should have all tags";
        assert defectiveKept.size() == n : "Defective should have all tags";

        boolean pass = opRatio > 5.0;
        System.out.println("RESULT: " + (pass ? "PASS" : "FAIL") + " (ratio " + String.format("%.1f", opRatio) + "x, threshold 5x)");
        if (!pass) System.exit(1);
    }
}
