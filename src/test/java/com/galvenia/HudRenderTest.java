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
        GalveNiaExample.giveBuilder();
        ticks(1);
        List<String> t = texts(frame());
        assertTrue(t.containsAll(List.of("Alice Martin (Working)", "Town Hall (level 2)", "Delivered: 60%", "Construction: 40%")), t.toString());
        assertEquals(List.of("✘", "~", "*", "✔"), t.stream().filter(s -> List.of("✔", "~", "*", "✘").contains(s)).toList());
        int stone = t.indexOf("Stone Bricks");
        assertEquals(List.of("60", "/", "128"), t.subList(stone - 3, stone));
    }

    @Test
    void drawnOverScreensButNotOverTheBuilderResourceWindow() {
        GalveNiaExample.giveBuilder();
        ticks(1);
        openScreen();
        assertTrue(texts(frame()).contains("Alice Martin (Working)"));
        new WindowResourceList().open();
        assertTrue(texts(frame()).isEmpty());
        new BOWindow().open();
        assertTrue(texts(frame()).contains("Alice Martin (Working)"));
    }
}
