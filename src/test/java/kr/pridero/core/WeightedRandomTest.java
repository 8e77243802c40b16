/*
 * Checks pick against the entries added so far, where addEntry takes a weight then a value: an
 * empty table or a zero-weight entry yields 0.
 */
package kr.pridero.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WeightedRandomTest {

    @Test
    public void pickDrawsOnlyEntriesWithWeightAndZeroWhenNoneHas() {
        WeightedRandom random = new WeightedRandom();
        assertEquals(0, random.pick());
        random.addEntry(0, 7);
        assertEquals(0, random.pick());
        random.addEntry(3, 9);
        for (int i = 0; i < 50; ++i) {
            assertEquals(9, random.pick());
        }
        random.addEntry(3, 5);
        boolean sawFive = false;
        // With two entries of weight 3, missing 5 in all 200 draws would be vanishingly unlikely.
        for (int i = 0; i < 200; ++i) {
            int value = random.pick();
            assertTrue(value == 9 || value == 5);
            sawFive |= value == 5;
        }
        assertTrue(sawFive);
    }
}
