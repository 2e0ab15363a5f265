/*
 * Checks the kernel waiter and block helpers, each run on a List for one method and a Set for the
 * other. addWaiter must add each id once in first-seen order. removeBlock must remove a present
 * block and return whether it did.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.jupiter.api.Test;

class PpssppTests {

    @Test
    void addWaiterSkipsARepeatedWaiter() {
        List<Integer> def = new ArrayList<>();
        List<Integer> fix = new ArrayList<>();
        Set<Integer> seen = new HashSet<>();
        // 4 and 2 each repeat once, so the lists end as 4, 2, 9.
        for (int id : new int[] {4, 2, 4, 9, 2}) {
            PpssppKernelDedup.addWaiter_defective(def, id);
            PpssppKernelDedup.addWaiter_fixed(fix, seen, id);
        }
        assertEquals(List.of(4, 2, 9), def);
        assertEquals(def, fix);
    }

    @Test
    void removeBlockRemovesAPresentBlockAndReportsAnAbsentOne() {
        List<Integer> def = new ArrayList<>(List.of(10, 20, 30));
        // The set is built from the list before any removal, so both start with the same blocks.
        Set<Integer> fix = new HashSet<>(def);
        assertTrue(PpssppKernelDedup.removeBlock_defective(def, 20));
        assertTrue(PpssppKernelDedup.removeBlock_fixed(fix, 20));
        assertEquals(List.of(10, 30), def);
        assertEquals(Set.of(10, 30), fix);
        // 20 was removed above, so a second removal finds nothing and returns false.
        assertFalse(PpssppKernelDedup.removeBlock_defective(def, 20));
        assertFalse(PpssppKernelDedup.removeBlock_fixed(fix, 20));
    }
}
