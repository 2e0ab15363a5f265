/*
 * Three pairs of counting routines each answer the same question in two ways. One calls contains
 * on a List, which checks elements one by one; the other first copies the values into a HashSet
 * and then probes it. Each test builds string inputs of a fixed size and runs the set routine once
 * untimed. It then times one call of the list routine and one of the set routine with
 * System.nanoTime. It asserts that both return the same count and that the list call took more
 * than five times as long. main runs the three tests in order; assert statements take effect only
 * when the JVM runs with assertions enabled.
 */
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Tests for suitecrm-0001, suitecrm-0002, suitecrm-0003 (CWE-407).
 * Run: javac SuiteCRMCWE407Test.java && java SuiteCRMCWE407Test
 */
public class SuiteCRMCWE407Test {

    // ── InboundEmail UID membership ───────────────────────────────────────
    // Defective: O(U * I) — list membership check per updated UID
    // Fixed:     O(U + I) — active UIDs copied into a hash set first

    static int inboundEmailUnpatched(List<String> updates, List<String> active) {
        // Counts how many entries of updates occur in active. Each contains call walks active from
        // the front until it meets an equal string, so a UID absent from active costs a full pass
        // over all of active. A UID repeated in updates is counted once per occurrence.
        int found = 0;
        for (String uid : updates)
            if (active.contains(uid)) found++;  // O(U * I)
        return found;
    }

    static int inboundEmailPatched(List<String> updates, List<String> active) {
        // Building the set costs one pass over active and drops repeated values. After that, each
        // probe hashes the UID instead of scanning, and the count equals the list routine's for
        // the same inputs.
        Set<String> flipped = new HashSet<>(active);  // O(I)
        int found = 0;
        for (String uid : updates)
            if (flipped.contains(uid)) found++;       // O(U)
        return found;
    }

    // ── Map marker record filter ──────────────────────────────────────────
    // Defective: list membership check per record → O(D * R)
    // Fixed: related ids copied into a hash set first → O(D + R)

    static int mapMarkersUnpatched(List<String> dimrecs, List<String> related) {
        // Same shape as the UID count: an id is counted once for each time it occurs in dimrecs,
        // whenever related holds an equal string.
        int count = 0;
        for (String id : dimrecs)
            if (related.contains(id)) count++;  // O(D * R)
        return count;
    }

    static int mapMarkersPatched(List<String> dimrecs, List<String> related) {
        Set<String> lookup = new HashSet<>(related);  // O(R)
        int count = 0;
        for (String id : dimrecs)
            if (lookup.contains(id)) count++;          // O(D)
        return count;
    }

    // ── knownEmails dedup ─────────────────────────────────────────────────
    // Defective: list of known addresses searched per address → O(N^2)
    // Fixed:     HashSet.contains → O(N)

    static int emailDedupUnpatched(List<String> addresses) {
        // Keeps the first occurrence of each address. known grows by one for each new address, so
        // later contains calls scan ever longer lists.
        List<String> known = new ArrayList<>();
        int unique = 0;
        for (String addr : addresses) {
            if (!known.contains(addr)) {  // O(N^2)
                known.add(addr);
                unique++;
            }
        }
        return unique;
    }

    static int emailDedupPatched(List<String> addresses) {
        Set<String> known = new HashSet<>();  // O(N)
        int unique = 0;
        for (String addr : addresses) {
            // Both dedup routines compare addresses by exact string equality, so addresses
            // differing only in letter case count as distinct.
            if (!known.contains(addr)) {
                known.add(addr);
                unique++;
            }
        }
        return unique;
    }

    // ── Tests ──────────────────────────────────────────────────────────────

    static void testSuiteCRM0001() {
        System.out.println("=== suitecrm-0001: InboundEmail UID membership ===");

        final int U = 10_000;   // active UIDs
        final int I = 500;      // updated UIDs

        List<String> active = new ArrayList<>(U);
        for (int i = 0; i < U; i++) active.add("uid_" + i);

        // 500 updated UIDs — 250 of them are in active
        List<String> updates = new ArrayList<>(I);
        // The loop runs from 9,750 up to 10,249. uid_9750 to uid_9999 exist in active and
        // uid_10000 to uid_10249 do not, which gives the count asserted below.
        for (int i = U - I / 2; i < U + I / 2; i++) updates.add("uid_" + i);

        // Warm up JIT on the same workload
        inboundEmailPatched(updates, active);

        // Only the set routine had a warm-up call, and the list routine is timed first; each
        // timing covers a single call.
        long startU = System.nanoTime();
        int resultP1 = inboundEmailUnpatched(updates, active);
        long unpatchedNs = System.nanoTime() - startU;

        long startP = System.nanoTime();
        int resultP2 = inboundEmailPatched(updates, active);
        long patchedNs = System.nanoTime() - startP;

        assert resultP1 == resultP2 : "Result mismatch";
        // I / 2 is 250, the number of updates that fall inside active's range.
        assert resultP1 == I / 2 : "Expected " + (I / 2) + " updates, got " + resultP1;

        // If the set call measured zero nanoseconds, the double division yields Infinity, which
        // still passes the > 5.0 check.
        double ratio = (double) unpatchedNs / patchedNs;
        System.out.printf("  U=%d I=%d  unpatched=%dms  patched=%dms  ratio=%.1fx%n",
            U, I, unpatchedNs / 1_000_000L, patchedNs / 1_000_000L, ratio);
        assert ratio > 5.0 : "Expected >5x ratio, got " + ratio;
        System.out.println("  PASS");
    }

    static void testSuiteCRM0002() {
        System.out.println("=== suitecrm-0002: jjwg_Maps record filter ===");

        final int D = 5_000;   // map marker records
        final int R = 3_000;   // related ids

        List<String> dimrecs      = new ArrayList<>(D);
        for (int i = 0; i < D; i++) dimrecs.add("id_" + i);
        List<String> relatedIds  = new ArrayList<>(R);
        // relatedIds holds id_0, id_2, up to id_5998. Only the 2,500 even ids below 5,000 also
        // appear in dimrecs, but the test checks only that both routines agree.
        for (int i = 0; i < R; i++) relatedIds.add("id_" + i*2); // even ids only

        mapMarkersPatched(dimrecs, relatedIds); // warmup

        long startU = System.nanoTime();
        int resultP1 = mapMarkersUnpatched(dimrecs, relatedIds);
        long unpatchedNs = System.nanoTime() - startU;

        long startP = System.nanoTime();
        int resultP2 = mapMarkersPatched(dimrecs, relatedIds);
        long patchedNs = System.nanoTime() - startP;

        assert resultP1 == resultP2 : "Result mismatch";
        double ratio = (double) unpatchedNs / patchedNs;
        System.out.printf("  D=%d R=%d  unpatched=%dms  patched=%dms  ratio=%.1fx%n",
            D, R, unpatchedNs / 1_000_000L, patchedNs / 1_000_000L, ratio);
        assert ratio > 5.0 : "Expected >5x ratio, got " + ratio;
        System.out.println("  PASS");
    }

    static void testSuiteCRM0003() {
        System.out.println("=== suitecrm-0003: Email knownEmails dedup ===");

        final int N = 10_000;  // unique addresses

        List<String> addresses = new ArrayList<>(N);
        // Addresses user0 to user9999 are followed by repeats of user0 to user1999. That gives
        // 12,000 entries with 10,000 distinct values, the count asserted below.
        for (int i = 0; i < N; i++) addresses.add("user" + i + "@example.com");
        // Add duplicates
        for (int i = 0; i < N / 5; i++) addresses.add("user" + i + "@example.com");

        emailDedupPatched(addresses); // warmup

        long startU = System.nanoTime();
        int uniqueP1 = emailDedupUnpatched(addresses);
        long unpatchedNs = System.nanoTime() - startU;

        long startP = System.nanoTime();
        int uniqueP2 = emailDedupPatched(addresses);
        long patchedNs = System.nanoTime() - startP;

        assert uniqueP1 == uniqueP2 : "Result mismatch";
        assert uniqueP1 == N : "Expected " + N + " unique, got " + uniqueP1;

        double ratio = (double) unpatchedNs / patchedNs;
        System.out.printf("  N=%d  unpatched=%dms  patched=%dms  ratio=%.1fx%n",
            N, unpatchedNs / 1_000_000L, patchedNs / 1_000_000L, ratio);
        assert ratio > 5.0 : "Expected >5x ratio, got " + ratio;
        System.out.println("  PASS");
    }

    public static void main(String[] args) {
        testSuiteCRM0001();
        testSuiteCRM0002();
        testSuiteCRM0003();
        // Reached only after all three tests return; a failed assert throws AssertionError and
        // stops main before this line.
        System.out.println("\nAll 3 SuiteCRM CWE-407 tests PASSED.");
    }
}
