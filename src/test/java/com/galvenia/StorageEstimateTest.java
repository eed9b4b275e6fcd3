/*
 * Swaps the client level for one where the colony's racks are not loaded, so the panel works from
 * an estimate. It then restores the level holding the racks and checks that the warehouse counts
 * update counts and statuses. The Storage tab's search placeholder names the source in use.
 */
package com.galvenia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvenia.example.GalveNiaExample;
import com.minecolonies.api.tileentities.AbstractTileEntityRack;
import java.util.List;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

/** Job 11: out of the warehouse's reach the list is an estimate, which rows don't count again; a scan's counts feed each row's status. */
class StorageEstimateTest extends HudTestBase {

    @Test
    void estimateUntilTheWarehouseIsInReachThenItsCountsChangeStatuses() {
        GalveNiaExample.giveColony(mc);
        // Keeps the level that holds the racks so it can be restored later.
        ClientLevel withRacks = mc.level;
        mc.level = new ClientLevel(Level.OVERWORLD); // racks not loaded
        openScreen();
        ticks(1);
        List<String> rows = texts(frame()); // le stock du builder n'est compté qu'une fois
        int stone = rows.indexOf("Stone Bricks");
        // Stone Bricks shows 40 of 128 here, not the 82 drawn when the warehouse is in reach.
        assertEquals(List.of("40", "/", "128"), rows.subList(stone - 3, stone));
        assertFalse(rows.contains("⊕"), rows.toString());
        clickText("Storage");
        ticks(7);
        List<String> t = texts(frame());
        assertTrue(t.contains("/ ~Estimé — Rechercher..."), t.toString());
        assertTrue(t.containsAll(List.of("Cobblestone", "10", "Oak Planks", "64", "Stone Bricks", "40", "Torch", "4")), t.toString());
        assertEquals(GalveNiaData.Status.MISSING, ColonyDataTest.entry("Glass Pane").status);

        ((AbstractTileEntityRack) withRacks.getBlockEntity(new BlockPos(111, 64, 121))).getInventory()
            .setStackInSlot(5, new ItemStack(Items.GLASS_PANE, 10));
        // Ten glass panes put in slot 5 of the rack at 111,64,121 count once the level is back and
        // twenty ticks pass. inStorage becomes 10 and the row goes from MISSING to PARTIAL.
        mc.level = withRacks;
        ticks(20);
        GalveNiaData.ResourceEntry glass = ColonyDataTest.entry("Glass Pane");
        assertEquals(10, glass.inStorage);
        assertEquals(GalveNiaData.Status.PARTIAL, glass.status);
        t = texts(frame());
        // The placeholder now names the warehouse as the source, and the list includes Oak Log.
        assertTrue(t.containsAll(List.of("/ Entrepôt (à l'instant) — Rechercher...", "Glass Pane", "10", "Oak Log")), t.toString());
    }
}
