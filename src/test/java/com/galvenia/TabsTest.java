/*
 * Pins the timing of a tab switch. After a click on Recipe, the starting content (with Stone
 * Bricks) must still be drawn six ticks later and be gone at seven. A click where the JEI toggle
 * sat, made while the Builder tab shows, must leave GalveNiaConfig.syncWithJEI unchanged.
 */
package com.galvenia;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvenia.example.GalveNiaExample;
import net.minecraft.client.gui.GuiGraphics;
import org.junit.jupiter.api.Test;

/** Job 9: a tab click fades the content out, swaps the tab, and fades it back in. */
class TabsTest extends HudTestBase {

    @Test
    void tabSwapsOnlyOnceFadedOutAndJeiToggleStaysOnItsTabs() {
        GalveNiaExample.giveColony(mc);
        openScreen();
        ticks(1);
        clickText("Recipe");
        ticks(6);
        assertTrue(texts(frame()).contains("Stone Bricks"), "still fading out");
        ticks(1);
        GuiGraphics g = frame();
        assertTrue(texts(g).containsAll(java.util.List.of("/ Rechercher...", "Stick")));
        assertFalse(texts(g).contains("Stone Bricks"));

        // The toggle's position is taken from the Recipe tab's frame so the same spot can be
        // clicked later on the Builder tab.
        GuiGraphics.Drawn jei = text(g, "⇄JEI");
        clickText("Builder");
        ticks(7);
        assertTrue(texts(frame()).contains("Stone Bricks"));
        boolean sync = GalveNiaConfig.syncWithJEI;
        // Clicks 3 pixels inside the toggle's drawn origin, so the click lands on it rather than
        // on its edge.
        click(jei.x() + 3, jei.y() + 3);
        assertTrue(sync == GalveNiaConfig.syncWithJEI, "no JEI toggle on the Builder tab");
    }
}
