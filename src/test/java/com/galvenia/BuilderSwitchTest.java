/*
 * Drives the builder panel by clicking its arrows and the builder's name, then checks the drawn
 * texts and the shared GalveNiaData fields. The arrow test walks the two-builder list both ways
 * and across its ends, then ticks so a refresh runs before it checks that the last choice is kept.
 */
package com.galvenia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvenia.example.GalveNiaExample;
import org.junit.jupiter.api.Test;

/** Job 4: ◄ ► switch builder and wrap; a click on the name makes it glow. */
class BuilderSwitchTest extends HudTestBase {

    @Test
    void arrowsSwitchAndWrapAndTheChoiceSurvivesARefresh() {
        GalveNiaExample.giveColony(mc);
        openScreen();
        ticks(1);
        // Going left from the first of two builders wraps to the second, so the header shows Bruno
        // and " (2/2)".
        clickText("◄");
        assertTrue(texts(frame()).containsAll(java.util.List.of("Bruno Petit (Idle)", " (2/2)")));
        clickText("►");
        assertTrue(texts(frame()).contains(" (1/2)"));
        // Trace from 1/2: these two clicks go to 2/2 and wrap back to 1/2, and the click after the
        // check lands on Bruno again.
        clickText("►");
        clickText("►");
        assertTrue(texts(frame()).contains(" (1/2)"));
        clickText("►");
        ticks(20);
        assertEquals("Bruno Petit", GalveNiaData.builderName);
        assertTrue(texts(frame()).contains("Cottage (level 1)"));
    }

    @Test
    void clickOnTheNameMakesItGlow() {
        GalveNiaExample.giveColony(mc);
        openScreen();
        ticks(1);
        String name = GalveNiaData.builderName + " (" + GalveNiaData.citizenStatus + ")";
        // Before the click the name is drawn in orange ARGB. After it, glowUntil lies at least 29
        // s ahead and the name turns white.
        assertEquals(0xFFFFAA00, text(frame(), name).color());
        clickText(name);
        assertTrue(GalveNiaData.glowUntil > System.currentTimeMillis() + 29_000L);
        assertEquals(0xFFFFFFFF, text(frame(), name).color());
    }
}
