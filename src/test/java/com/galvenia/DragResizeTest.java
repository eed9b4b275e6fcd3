/*
 * Drags the panel from a point near its top-left corner and resizes it from a point near its
 * bottom-right corner. It checks both the config fields and the properties file written on
 * release.
 */
package com.galvenia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.galvenia.example.GalveNiaExample;
import java.io.IOException;
import net.minecraft.client.gui.GuiGraphics;
import org.junit.jupiter.api.Test;

/** Job 8: the panel is dragged by its body and resized by its corner, saved on release. */
class DragResizeTest extends HudTestBase {

    @Test
    void dragMovesThePanelAndResizeIsClamped() throws IOException {
        GalveNiaExample.giveColony(mc);
        openScreen();
        ticks(1);
        GuiGraphics.Drawn p = panel(frame());
        // Press at (x+2, y+2) and drag to (x-98, y+28): a move of -100 and +26, which the stored
        // position must match exactly.
        press(p.x() + 2, p.y() + 2, 0);
        dragTo(p.x() - 98, p.y() + 28);
        release();
        assertEquals((int) p.x() - 100, GalveNiaConfig.posX);
        assertEquals((int) p.y() + 26, GalveNiaConfig.posY);
        assertEquals("true", savedConfig().getProperty("useCustomPos"));
        assertEquals(String.valueOf(GalveNiaConfig.posX), savedConfig().getProperty("posX"));

        p = panel(frame());
        press(p.x2() - 2, p.y2() - 2, 0);
        // Dragging the corner 300 to the right caps the width at 400. Then dragging it 390 to the
        // left floors it at 120, and both values are saved.
        dragTo(p.x2() + 300, p.y2());
        release();
        assertEquals("400", savedConfig().getProperty("hudWidth"));

        p = panel(frame());
        press(p.x2() - 2, p.y2() - 2, 0);
        dragTo(p.x2() - 390, p.y2());
        release();
        assertEquals(120, GalveNiaConfig.hudWidth);
        assertEquals("120", savedConfig().getProperty("hudWidth"));
    }
}
