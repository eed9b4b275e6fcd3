/*
 * Renders the example colony and checks the texts of the panel for the active builder: the header,
 * status marks in row order, rows sorted by priority, counts and tags. It also checks whether the
 * panel is drawn over other screens.
 */
package com.galvenia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvenia.example.GalveNiaExample;
import com.ldtteam.blockui.views.BOWindow;
import com.minecolonies.core.client.gui.WindowResourceList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Job 1: the panel of the active builder. */
class HudRenderTest extends HudTestBase {

    @Test
    void drawsHeaderRowsByPriorityAndBars() {
        GalveNiaExample.giveColony(mc);
        ticks(1);
        List<String> t = texts(frame());
        assertTrue(t.containsAll(List.of("Alice Martin (Working)", " (1/2)", "Town Hall (level 2)", "Delivered: 68%", "Construction: 40%")), t.toString());
        // Trace: Lantern, Oak Door and Glass Pane are missing, Stone Bricks is partial, Torch is
        // manual and Oak Planks is complete, so the marks follow the row names below.
        assertEquals(List.of("✘", "✘", "✘", "~", "*", "✔"), t.stream().filter(s -> List.of("✔", "~", "*", "✘").contains(s)).toList());
        assertEquals(List.of("Lantern", "Oak Door", "Glass Pane", "Stone Bricks", "Torch", "Oak Planks"),
            t.stream().filter(s -> s.matches("[A-Z][a-z]+ ?[A-Za-z]*") && !s.startsWith("Town")).limit(6).toList());
        int stone = t.indexOf("Stone Bricks");
        // The three texts before a row name are its held count, a slash and its need. For Stone
        // Bricks that is 82 (42 in the warehouse plus 40 at the builder) of 128.
        assertEquals(List.of("82", "/", "128"), t.subList(stone - 3, stone));
        assertTrue(t.containsAll(List.of("!2", "⚒4", "↑20", "⊙", "⊕", "?")));
    }

    @Test
    void drawnOverScreensButNotOverTheBuilderResourceWindow() {
        GalveNiaExample.giveColony(mc);
        ticks(1);
        openScreen();
        assertTrue(texts(frame()).contains("Alice Martin (Working)"));
        // The panel disappears while the builder resource window is open, but is drawn over a
        // plain BlockUI window.
        new WindowResourceList().open();
        assertTrue(texts(frame()).isEmpty());
        new BOWindow().open();
        assertTrue(texts(frame()).contains("Alice Martin (Working)"));
    }
}
