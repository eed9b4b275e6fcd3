/*
 * Checks the Storage tab after the example colony is given and the HUD screen opened: the drawn
 * text must hold the warehouse header with its search prompt, and the item entries must come in a
 * fixed order, each name followed by its count.
 */
package com.galvenia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvenia.example.GalveNiaExample;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Job 11: a warehouse scan fills the Storage tab. */
class StorageTabTest extends HudTestBase {

    @Test
    void warehouseScanListsItsItemsSummedAndSorted() {
        GalveNiaExample.giveColony(mc);
        openScreen();
        ticks(1);
        clickText("Storage");
        // Seven ticks is when TabsTest sees the new tab's content; at six, the old content is
        // still drawn.
        ticks(7);
        List<String> t = texts(frame());
        assertTrue(t.contains("/ Entrepôt (à l'instant) — Rechercher..."), t.toString());
        int first = t.indexOf("Cobblestone");
        // Names and counts alternate, so five entries are Cobblestone with 64, Oak Log with 42,
        // then the Stone Bricks name.
        assertEquals(List.of("Cobblestone", "64", "Oak Log", "42", "Stone Bricks"), t.subList(first, first + 5));
        assertEquals("12k", t.get(first - 1));
    }
}
