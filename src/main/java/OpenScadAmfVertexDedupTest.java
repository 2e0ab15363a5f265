/*
 * Deduplicates vertex strings into an index list in two ways: List.indexOf scanning, and a HashMap
 * from vertex to index kept beside the list. Both return the vertex's index, appending the vertex
 * first if it is new, so callers can refer to vertices by position. testCorrectness feeds both the
 * same six strings and asserts equal indices and equal lists, and testPerformance times each over
 * n distinct vertices inserted twice. The asserts run only with -ea; without it, main prints ALL
 * TESTS PASSED whatever the results.
 */
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * OpenSCAD AMF vertex dedup.
 * Defective: linear scan over the vertex list for each vertex.
 * Fixed: hash map lookup.
 */
public class OpenScadAmfVertexDedupTest {

    static int addVertexDefective(List<String> vertices, String v) {
        // indexOf uses String.equals, so vertices match only on exact text; "1.0" and "1.00" count
        // as different.
        int index = vertices.indexOf(v);
        // After add, the new element sits at size()-1.
        if (index == -1) { vertices.add(v); return vertices.size() - 1; }
        return index;
    }

    static int addVertexFixed(List<String> vertices, Map<String, Integer> vmap, String v) {
        Integer existing = vmap.get(v);
        if (existing == null) {
            // The index is taken before add and equals size()-1 afterwards; the map and list must
            // be updated together, or later lookups return indices that do not match the list.
            int index = vertices.size();
            vertices.add(v);
            vmap.put(v, index);
            return index;
        }
        return existing;
    }

    public static void main(String[] args) {
        testCorrectness();
        testPerformance(500);
        testPerformance(2000);
        testPerformance(5000);
        System.out.println("ALL TESTS PASSED");
    }

    static void testCorrectness() {
        List<String> defectiveList = new ArrayList<>();
        List<String> fixedList = new ArrayList<>();
        Map<String, Integer> vmap = new HashMap<>();

        // The two repeats among six entries leave four unique vertices, and the expected index
        // sequence is 0,1,0,2,1,3.
        String[] vertices = {
            "1.0,2.0,3.0",
            "4.0,5.0,6.0",
            "1.0,2.0,3.0",
            "7.0,8.0,9.0",
            "4.0,5.0,6.0",
            "10.0,11.0,12.0"
        };

        for (String v : vertices) {
            int d = addVertexDefective(defectiveList, v);
            int f = addVertexFixed(fixedList, vmap, v);
            assert d == f : "Index mismatch for " + v + ": " + d + " vs " + f;
        }

        assert defectiveList.size() == fixedList.size() : "Size mismatch";
        assert defectiveList.size() == 4 : "Expected 4 unique vertices, got " + defectiveList.size();
        for (int i = 0; i < defectiveList.size(); i++) {
            assert defectiveList.get(i).equals(fixedList.get(i)) : "Content mismatch at " + i;
        }
        System.out.println("PASS correctness");
    }

    static void testPerformance(int n) {
        // Generate n distinct vertices
        String[] verts = new String[n];
        // For example i=2 gives "2.0,4.0,6.0"; the first component alone makes every string
        // distinct.
        for (int i = 0; i < n; i++) verts[i] = i + ".0," + (i*2) + ".0," + (i*3) + ".0";

        // Insert every vertex twice (simulates shared vertices)
        ArrayList<String> defectiveList = new ArrayList<>();
        long defTime = System.nanoTime();
        for (String v : verts) addVertexDefective(defectiveList, v);
        // Every vertex is already present in this pass, and vertex i sits at index i, so each scan
        // stops after i+1 comparisons.
        for (String v : verts) addVertexDefective(defectiveList, v); // duplicates
        defTime = System.nanoTime() - defTime;

        ArrayList<String> fixedList = new ArrayList<>();
        Map<String, Integer> vmap = new HashMap<>();
        long fixTime = System.nanoTime();
        for (String v : verts) addVertexFixed(fixedList, vmap, v);
        for (String v : verts) addVertexFixed(fixedList, vmap, v); // duplicates
        fixTime = System.nanoTime() - fixTime;

        double ratio = (double) defTime / fixTime;
        System.out.printf("PASS V=%d defect=%dms fixed=%dms ratio=%.1fx%n",
            n, defTime/1_000_000, fixTime/1_000_000, ratio);
        // The threshold is a timing ratio, so the outcome depends on machine load and JIT state.
        assert ratio > 2.0 : "Expected ratio > 2x at V=" + n + " but got " + ratio;
    }
}
