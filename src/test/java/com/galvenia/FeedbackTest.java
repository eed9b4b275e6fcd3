/*
 * Changes what the colony reports for Alice's builder and checks how the panel reacts. It expects
 * a bright fill over the changed row, a short sideways shake of the panel, and a delivered row
 * that stays visible about two seconds while completed rows are hidden. builderHolds rewrites one
 * resource in a building's resource module and ticks so the change reaches the panel.
 */
package com.galvenia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvenia.example.GalveNiaExample;
import com.minecolonies.core.colony.ColonyView;
import com.minecolonies.core.colony.buildings.moduleviews.BuildingResourcesModuleView;
import com.minecolonies.core.colony.buildings.utils.BuildingBuilderResource;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 2: a status change flashes its row, MISSING shakes the panel, a delivered row stays pinned 2 s. */
class FeedbackTest extends HudTestBase {
    ColonyView colony;

    @BeforeEach
    void colony() {
        colony = GalveNiaExample.giveColony(mc);
        ticks(20);
    }

    /** The colony reports that Alice's builder now holds this many of an item. */
    void builderHolds(Item item, int available) {
        // Building index 1 is taken as Alice's. The item must already be listed: a missing key
        // gives null, and getItemStack then throws.
        BuildingResourcesModuleView res = colony.getBuildings().get(1).getModuleViewByType(BuildingResourcesModuleView.class);
        Map<String, BuildingBuilderResource> map = new LinkedHashMap<>(res.getResources());
        BuildingBuilderResource old = map.get(item.getDescriptionId());
        // Keeps the stack and needed amount and changes only the available count, then pushes the
        // whole map back through update.
        map.put(item.getDescriptionId(), new BuildingBuilderResource(old.getItemStack(), old.getAmount(), available));
        res.update(res.getWorkOrderId(), res.getProgress(), map);
        ticks(21); // the refresh, then the overlay's tick sees the change
    }

    @Test
    void statusChangeFlashesTheRow() {
        builderHolds(Items.GLASS_PANE, 10);
        GuiGraphics g = frame();
        // The row fill starts one pixel above the row text. The test looks for a white fill at
        // that height, with nonzero alpha and wider than 100.
        float rowY = text(g, "Glass Pane").y() - 1;
        assertTrue(g.drawn().stream().anyMatch(d -> d.kind().equals("fill") && (d.color() & 0xFFFFFF) == 0xFFFFFF
            && (d.color() >>> 24) > 0 && d.y() == rowY && d.x2() - d.x() > 100));
    }

    @Test
    void resourceBecomingMissingShakesThePanel() throws InterruptedException {
        Thread.sleep(510); // a shake from the colony's arrival is over
        float restX = panel(frame()).x();
        builderHolds(Items.OAK_PLANKS, 0);
        boolean moved = false;
        // Polls up to ten frames about 16 ms apart for a panel moved off its rest x. Half a second
        // later the panel must be back at rest.
        for (int i = 0; i < 10 && !moved; i++) {
            Thread.sleep(16);
            moved = panel(frame()).x() != restX;
        }
        assertTrue(moved);
        Thread.sleep(500);
        frame();
        assertEquals(restX, panel(frame()).x());
    }

    @Test
    void deliveredRowStaysOnTopTwoSecondsWhenCompletedRowsAreHidden() throws InterruptedException {
        GalveNiaConfig.hideComplete = true;
        // With hideComplete on, the completed Oak Planks row is not drawn. Once all 24 glass panes
        // are held, Glass Pane is complete but is drawn above Lantern until 2.1 s have passed.
        assertFalse(texts(frame()).contains("Oak Planks"));
        builderHolds(Items.GLASS_PANE, 24);
        List<String> t = texts(frame());
        assertEquals("Glass Pane", t.stream().filter(s -> s.equals("Glass Pane") || s.equals("Lantern")).findFirst().orElseThrow());
        Thread.sleep(2100);
        ticks(1);
        assertFalse(texts(frame()).contains("Glass Pane"));
    }
}
