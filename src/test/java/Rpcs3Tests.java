/*
 * Checks two helpers and compares the results of each pair. addPred must add each predecessor
 * once, and sortFiles reorders a file list in place.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.jupiter.api.Test;

class Rpcs3Tests {

    @Test
    void addPredSkipsARepeatedPredecessor() {
        List<Integer> def = new ArrayList<>();
        List<Integer> fix = new ArrayList<>();
        Set<Integer> seen = new HashSet<>();
        // 300 and 100 repeat, so the lists end as 300, 100, 200.
        for (int pred : new int[] {300, 100, 300, 200, 100}) {
            Rpcs3SpuRecompilerTest.addPred_defective(def, pred);
            Rpcs3SpuRecompilerTest.addPred_fixed(fix, seen, pred);
        }
        assertEquals(List.of(300, 100, 200), def);
        assertEquals(def, fix);
    }

    @Test
    void sortFilesPutsBlistEntriesFirstInBlistOrderThenTheRestAlphabetically() {
        List<String> blist = List.of("param.sfo", "icon0.png");
        List<String> def = new ArrayList<>(List.of("readme.txt", "icon0.png", "data.bin", "param.sfo"));
        // Both lists are mutable copies with the same starting order, because sortFiles changes
        // the list it is given.
        List<String> fix = new ArrayList<>(def);
        Rpcs3SpuRecompilerTest.sortFiles_defective(def, blist);
        Rpcs3SpuRecompilerTest.sortFiles_fixed(fix, blist);
        // param.sfo and icon0.png follow blist order rather than the alphabet. data.bin and
        // readme.txt are absent from blist and follow alphabetically.
        List<String> expected = List.of("param.sfo", "icon0.png", "data.bin", "readme.txt");
        assertEquals(expected, def);
        assertEquals(expected, fix);
    }
}
