/*
 * Checks that adding a vertex returns its index in the vertex list. vmap gives the second method a
 * lookup from vertex text to index.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class OpenScadTests {

    @Test
    void addVertexReturnsTheFirstIndexForARepeatedVertex() {
        List<String> defList = new ArrayList<>();
        List<String> fixList = new ArrayList<>();
        Map<String, Integer> vmap = new HashMap<>();
        String[] vertices = {"0,0,0", "1,0,0", "0,0,0", "0,1,0", "1,0,0"};
        // Each repeat returns the index of its first occurrence: the third vertex repeats the
        // first (0), and the fifth repeats the second (1).
        int[] expected = {0, 1, 0, 2, 1};
        for (int i = 0; i < vertices.length; i++) {
            assertEquals(expected[i], OpenScadAmfVertexDedupTest.addVertexDefective(defList, vertices[i]));
            assertEquals(expected[i], OpenScadAmfVertexDedupTest.addVertexFixed(fixList, vmap, vertices[i]));
        }
        // Only the three distinct vertices are stored, in first-seen order.
        assertEquals(List.of("0,0,0", "1,0,0", "0,1,0"), defList);
        assertEquals(defList, fixList);
    }
}
