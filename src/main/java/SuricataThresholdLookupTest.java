/*
 * Finds a signature by sid and gid in two ways: a linear scan over the list, and a HashMap built
 * once with both ids packed into one long key. Static counters tally each list element visited or
 * map operation performed. main resets each counter before its run and compares the counts, not
 * wall time. The lookup sids come from a Random seeded with 42, so every run uses the same
 * sequence.
 */
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Java analogue for Suricata threshold lookup O(T*S).
 * SigFindSignatureBySidGid iterated the full signature list
 * for each threshold entry: O(T*S).
 * Fixed variant: precompute a map keyed by sid<<32|gid for O(1) lookup.
 */
public class SuricataThresholdLookupTest {

    static class Signature {
        int sid, gid;
        Signature(int sid, int gid) { this.sid = sid; this.gid = gid; }
    }

    // ── Defective: linear scan per lookup ────────────────────────────
    static int defectiveOps = 0;
    static Signature findSigLinear(List<Signature> sigs, int sid, int gid) {
        for (Signature s : sigs) {
            // Counts every element visited, including the match, so finding sid k in a list
            // ordered by sid from 1 costs k operations.
            defectiveOps++;
            if (s.sid == sid && s.gid == gid) return s;
        }
        return null;
    }

    // ── Fixed: precomputed hashmap ────────────────────────────────────
    static int fixedOps = 0;
    static Map<Long, Signature> buildSigMap(List<Signature> sigs) {
        Map<Long, Signature> m = new HashMap<>();
        for (Signature s : sigs) {
            fixedOps++;
            // The sid fills the upper 32 bits and the gid the lower 32. Masking gid with
            // 0xFFFFFFFFL stops a negative gid from sign-extending over the sid bits. For sid 5
            // and gid 1, the key is 5 * 2^32 + 1 = 21474836481. A repeated sid/gid pair overwrites
            // the earlier entry, so the map keeps the last one while the scan returns the first.
            long key = ((long) s.sid << 32) | (s.gid & 0xFFFFFFFFL);
            m.put(key, s);
        }
        return m;
    }
    static Signature findSigFixed(Map<Long, Signature> m, int sid, int gid) {
        // Each map get counts as one operation, so T lookups cost S for the build plus T.
        fixedOps++;
        return m.get(((long) sid << 32) | (gid & 0xFFFFFFFFL));
    }

    public static void main(String[] args) {
        int S = 30_000; // signatures
        int T = 1_000;  // threshold lines

        // Build signatures
        List<Signature> sigs = new ArrayList<>();
        for (int i = 0; i < S; i++) sigs.add(new Signature(i + 1, 1));

        int[] lookups = new int[T];
        Random rnd = new Random(42);
        // nextInt(S) + 1 yields sids 1 to 30000, and each of them exists because signature i was
        // given sid i + 1.
        for (int i = 0; i < T; i++) lookups[i] = rnd.nextInt(S) + 1;

        // Defective
        defectiveOps = 0;
        for (int sid : lookups) {
            Signature found = findSigLinear(sigs, sid, 1);
            assert found != null : "Should find sid " + sid;
        }
        int defOps = defectiveOps;

        // Fixed
        fixedOps = 0;
        Map<Long, Signature> sigMap = buildSigMap(sigs);
        for (int sid : lookups) {
            Signature found = findSigFixed(sigMap, sid, 1);
            assert found != null : "Should find sid " + sid;
        }
        int fixOps = fixedOps;

        // A scan visits on average about (S + 1) / 2 = 15,000 elements, roughly 15 million in
        // total. The map costs 31,000 (30,000 puts plus 1,000 gets), so the ratio lands near 480.
        double ratio = (double) defOps / fixOps;
        System.out.println("=== Suricata suricata-0001: SigFindSignatureBySidGid O(T*S) ===");
        System.out.println("S (signatures):     " + S);
        System.out.println("T (threshold lines): " + T);
        System.out.println("Defective ops:       " + defOps);
        System.out.println("Fixed ops:           " + fixOps);
        System.out.printf("Ratio:               %.1fx%n", ratio);

        assert ratio > 100 : "Expected >100x ratio, got " + ratio;
        System.out.println("PASS");
    }
}
