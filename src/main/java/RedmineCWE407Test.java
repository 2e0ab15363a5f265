/*
 * Times two versions of a level-by-level graph reachability search, and two versions of a filter
 * that groups user ids by role. In each pair the versions differ only in whether lookups go
 * through a list or a hash set. Each test builds a large synthetic input, runs the set-based
 * method once as warmup, then times the list-based and set-based runs. It asserts that both give
 * the same result and that the list version is over 3x slower, and prints the timings. The assert
 * checks only run when the JVM is started with -ea.
 */
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Tests for 3 CWE-407 (algorithmic complexity) vulnerabilities:
 *
 *   redmine-0001: issue#blocks? — O(V²) BFS reachability with O(V) list.include? visited set
 *   redmine-0002: issue#would_reschedule? — same O(V²) BFS duplication
 *   redmine-0003: user#project_ids_by_role — O(M*P) membership array scan
 */
public class RedmineCWE407Test {

    // =========================================================================
    // redmine-0001 / 0002: issue#blocks? / would_reschedule? O(V²) BFS
    // =========================================================================

    // Unpatched: visited list with O(V) include? per check → O(V²)
    static boolean blocksBfsUnpatched(int startId, int targetId,
            Map<Integer, List<Integer>> graph) {
        // visited is an ArrayList, so each contains call below scans it linearly; it grows by one
        // level per pass, so along a chain of V nodes the scans add up to about V²/2 comparisons.
        List<Integer> visited = new ArrayList<>();
        visited.add(startId);
        List<Integer> child_ids = new ArrayList<>();
        child_ids.add(startId);

        while (!child_ids.isEmpty()) {
            // A LinkedHashSet merges the successor lists of the whole frontier, dropping duplicate
            // ids while keeping first-seen order.
            Set<Integer> relations = new LinkedHashSet<>();
            for (Integer id : child_ids)
                relations.addAll(graph.getOrDefault(id, Collections.emptyList()));

            List<Integer> children = new ArrayList<>(relations);
            // The current frontier is already in visited, so this removal only shortens the list
            // before the slower visited scan.
            children.removeAll(child_ids);

            // children - visited → O(V) per child → O(V²)
            Iterator<Integer> it = children.iterator();
            // Drops every node reached on an earlier level; without it a cycle would keep
            // refilling the frontier and the loop would never end.
            while (it.hasNext())
                if (visited.contains(it.next()))
                    it.remove();

            // Only newly reached nodes are tested, and startId is in visited from the start, so
            // startId == targetId never returns true just because they are equal.
            if (children.contains(targetId))
                return true;

            // The next frontier is exactly the nodes first reached on this level; marking them
            // visited here means each node is expanded at most once.
            child_ids = children;
            visited.addAll(child_ids);
        }
        // Reached when the frontier empties, after every node reachable from startId was expanded
        // without meeting targetId.
        return false;
    }

    // Patched: visited set with O(1) includes → O(V+E)
    static boolean blocksBfsPatched(int startId, int targetId,
            Map<Integer, List<Integer>> graph) {
        // Same walk as blocksBfsUnpatched, but each visited check is a hash lookup instead of a
        // list scan.
        Set<Integer> visited = new HashSet<>();
        visited.add(startId);
        List<Integer> child_ids = new ArrayList<>();
        child_ids.add(startId);

        while (!child_ids.isEmpty()) {
            Set<Integer> relations = new LinkedHashSet<>();
            for (Integer id : child_ids)
                relations.addAll(graph.getOrDefault(id, Collections.emptyList()));

            List<Integer> children = new ArrayList<>(relations);
            // A single removeIf covers both removals of the list version, because the frontier ids
            // are already in visited.
            children.removeIf(v -> visited.contains(v));

            if (children.contains(targetId))
                return true;

            child_ids = children;
            visited.addAll(child_ids);
        }
        return false;
    }

    static void testRedmine0001and0002() {
        System.out.println("=== redmine-0001/0002: issue BFS blocks?/would_reschedule? ===");

        int V = 20_000;
        // Linear chain: each node blocks the next (worst case for visited-list scan)
        Map<Integer, List<Integer>> graph = new HashMap<>();
        // Builds a chain 0→1→…→19999, so every level holds one node and reaching target takes V-1
        // levels, the most possible for V nodes.
        for (int i = 0; i < V - 1; i++)
            graph.put(i, List.of(i + 1));
        int target = V - 1; // end of the chain → full BFS traversal

        // Warmup
        blocksBfsPatched(0, target, graph);

        long t0 = System.nanoTime();
        boolean resultBefore = blocksBfsUnpatched(0, target, graph);
        long ns_before = System.nanoTime() - t0;

        t0 = System.nanoTime();
        boolean resultAfter = blocksBfsPatched(0, target, graph);
        long ns_after = System.nanoTime() - t0;

        assert resultBefore == resultAfter : "Result mismatch";
        assert resultBefore : "Expected true";

        // Example: 900 ms unpatched and 30 ms patched give ratio 30.0, which passes the 3x check
        // below.
        double ratio = (double) ns_before / ns_after;
        System.out.printf("  V=%d  unpatched=%dms  patched=%dms  ratio=%.1fx%n",
                V, ns_before / 1_000_000, ns_after / 1_000_000, ratio);
        assert ratio > 3.0 : "Expected >3x ratio, got " + ratio;
        System.out.println("  PASS (covers both blocks? and would_reschedule?)");
    }

    // =========================================================================
    // redmine-0003: user#project_ids_by_role — O(M*P) membership scan
    // =========================================================================

    // Unpatched: members.include?(m.user_id) → O(P) per membership → O(M*P)
    static Map<Integer, List<Integer>> projectIdsByRoleUnpatched(int memberProjectId,
            List<int[]> memberships, // [project_id, role_id, user_id]
            List<Integer> members) { // membership_user_ids array (array, not set)
        Map<Integer, List<Integer>> result = new HashMap<>();
        for (int[] m : memberships) {
            int proj = m[0], role = m[1], uid = m[2];
            // A row is skipped only when it belongs to another project and its user is in members;
            // rows of memberProjectId are always kept. Here contains scans the list, so the cost
            // is up to M*P.
            if (proj != memberProjectId && members.contains(uid))
                continue;
            // computeIfAbsent creates a role's list on first use; every kept row appends its uid,
            // so duplicates stay.
            result.computeIfAbsent(role, k -> new ArrayList<>()).add(uid);
        }
        return result;
    }

    // Patched: HashSet of membership_user_ids → O(1) lookup
    static Map<Integer, List<Integer>> projectIdsByRolePatched(int memberProjectId,
            List<int[]> memberships,
            List<Integer> membersList) {
        // Copying into a HashSet once costs O(P); duplicate ids collapse, but contains gives the
        // same answers, so the output matches the list version.
        Set<Integer> members = new HashSet<>(membersList);
        Map<Integer, List<Integer>> result = new HashMap<>();
        for (int[] m : memberships) {
            int proj = m[0], role = m[1], uid = m[2];
            if (proj != memberProjectId && members.contains(uid))
                continue;
            result.computeIfAbsent(role, k -> new ArrayList<>()).add(uid);
        }
        return result;
    }

    static void testRedmine0003() {
        System.out.println("=== redmine-0003: user project_ids_by_role membership ===");

        int M = 50_000; // large membership table
        int P = 5_000; // large number of user IDs
        int targetProject = 1;

        List<Integer> memberIds = new ArrayList<>(P);
        for (int i = 0; i < P; i++)
            memberIds.add(i);

        // Build membership rows — 50% for targetProject, half of which match memberIds
        List<int[]> memberships = new ArrayList<>(M);
        // The fixed seed 42 makes every run build the same rows.
        Random rng = new Random(42);
        for (int i = 0; i < M; i++) {
            int proj = rng.nextBoolean() ? targetProject : 999;
            int role = rng.nextInt(10);
            // uid falls in [0, 2P), so about half of the project-999 rows have a uid of 5000 or
            // more and are kept. For example, {999, 3, 7200} is kept, while {999, 3, 40} is
            // skipped.
            int uid = rng.nextInt(P * 2); // half won't be in memberIds
            memberships.add(new int[] { proj, role, uid });
        }

        // Warmup
        projectIdsByRolePatched(targetProject, memberships, memberIds);

        long t0 = System.nanoTime();
        Map<Integer, List<Integer>> resultBefore = projectIdsByRoleUnpatched(targetProject, memberships, memberIds);
        long ns_before = System.nanoTime() - t0;

        t0 = System.nanoTime();
        Map<Integer, List<Integer>> resultAfter = projectIdsByRolePatched(targetProject, memberships, memberIds);
        long ns_after = System.nanoTime() - t0;

        // Only the total number of kept rows is compared, not which uids land under each role.
        int countBefore = resultBefore.values().stream().mapToInt(List::size).sum();
        int countAfter = resultAfter.values().stream().mapToInt(List::size).sum();
        assert countBefore == countAfter : "Result mismatch: " + countBefore + " vs " + countAfter;

        double ratio = (double) ns_before / ns_after;
        System.out.printf("  M=%d P=%d  unpatched=%dms  patched=%dms  ratio=%.1fx%n",
                M, P, ns_before / 1_000_000, ns_after / 1_000_000, ratio);
        assert ratio > 3.0 : "Expected >3x ratio, got " + ratio;
        System.out.println("  PASS");
    }

    // =========================================================================
    public static void main(String[] args) {
        testRedmine0001and0002();
        testRedmine0003();
        System.out.println("\nAll 3 Redmine CWE-407 tests PASSED.");
    }
}
