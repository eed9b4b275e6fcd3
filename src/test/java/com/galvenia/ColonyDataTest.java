/*
 * Checks that the shared GalveNiaData fields are filled from the client's colony view after ticks,
 * and that the panel follows them. Each test starts from the example colony plus twenty ticks, so
 * the data has already been read once. Tests then change the player's inventory, the level, the
 * colony views or a crafter's recipes, and tick again to see the effect.
 */
package com.galvenia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvenia.example.GalveNiaExample;
import com.minecolonies.api.crafting.RecipeStorage;
import com.minecolonies.core.colony.ColonyManager;
import com.minecolonies.core.colony.ColonyView;
import com.minecolonies.core.colony.buildings.moduleviews.CraftingModuleView;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 16 and the crafter scan: the data comes from the client's colony view, refreshed on ticks. */
class ColonyDataTest extends HudTestBase {
    /**
     * Colony view returned by the example setup, kept so a test can reach its buildings and
     * crafting modules.
     */
    ColonyView colony;

    @BeforeEach
    void giveColony() {
        colony = GalveNiaExample.giveColony(mc);
        // Twenty ticks give the refresh time to read the colony before any test checks the data.
        ticks(20);
    }

    /**
     * Finds an entry by display name. It throws NoSuchElementException, failing the test, when no
     * entry has that name.
     */
    static GalveNiaData.ResourceEntry entry(String name) {
        return GalveNiaData.entries.stream().filter(e -> e.name.equals(name)).findFirst().orElseThrow();
    }

    @Test
    void refreshReadsEachResourceAndItsStatus() {
        // Collectors.toMap throws on a duplicate key, so this also checks that each resource name
        // appears only once.
        Map<String, GalveNiaData.Status> status = GalveNiaData.entries.stream().collect(Collectors.toMap(e -> e.name, e -> e.status));
        assertEquals(GalveNiaData.Status.COMPLETE, status.get("Oak Planks"));
        assertEquals(GalveNiaData.Status.PARTIAL, status.get("Stone Bricks"));
        assertEquals(GalveNiaData.Status.MANUAL, status.get("Torch"));
        assertEquals(GalveNiaData.Status.MISSING, status.get("Glass Pane"));
        assertEquals(12, entry("Torch").inInventory);
        assertEquals(20, entry("Stone Bricks").inTransit);
        assertEquals(2, entry("Lantern").inWaiting);
        GalveNiaData.ResourceEntry door = entry("Oak Door");
        assertEquals(4, door.inCrafting);
        assertEquals("Sawmill", door.craftingBuilding);
        assertEquals(90, door.craftingBuildingPos.getX());
        assertEquals("Town Hall (level 2)", GalveNiaData.taskName);
        assertEquals(0.4f, GalveNiaData.buildProgress);
        assertEquals(List.of("Alice Martin", "Bruno Petit"), GalveNiaData.builders.stream().map(b -> b.builderName).toList());
    }

    @Test
    void dataVersionChangesOnlyWhenTheColonyDoes() {
        // With the colony unchanged, twenty more ticks must keep the version. Adding 24 glass
        // panes to the player's inventory must raise it and make Glass Pane MANUAL, the status
        // Torch has with 12 in hand.
        int version = GalveNiaData.dataVersion;
        ticks(20);
        assertEquals(version, GalveNiaData.dataVersion);
        mc.player.getInventory().add(new ItemStack(Items.GLASS_PANE, 24));
        ticks(20);
        assertTrue(GalveNiaData.dataVersion > version);
        assertEquals(GalveNiaData.Status.MANUAL, entry("Glass Pane").status);
    }

    @Test
    void anotherDimensionFreezesTheDataAndMarksTheHeader() {
        // In the Nether the six overworld entries stay, the frozen flag is set, and the header
        // gains a snowflake and the dimension. Returning to the overworld clears both.
        mc.level = new ClientLevel(Level.NETHER);
        ticks(20);
        assertTrue(GalveNiaData.isDataFrozen);
        assertEquals(6, GalveNiaData.entries.size());
        assertTrue(texts(frame()).stream().anyMatch(t -> t.startsWith("❄ [overworld] Alice")));
        mc.level = new ClientLevel(Level.OVERWORLD);
        ticks(20);
        assertFalse(GalveNiaData.isDataFrozen);
        assertTrue(texts(frame()).stream().anyMatch(t -> t.startsWith("Alice Martin")));
    }

    @Test
    void withoutAColonyNothingIsShown() {
        // With no colony views left, the builder list empties and the frame draws no text at all.
        ColonyManager.INSTANCE.resetColonyViews();
        ticks(20);
        assertTrue(GalveNiaData.builders.isEmpty());
        assertTrue(texts(frame()).isEmpty());
    }

    @Test
    void crafterScanFillsTheRecipeListAndTheQuestionTag() {
        assertTrue(GalveNiaData.crafterScanDone);
        // A glass pane recipe added to the crafter at 90,64,110 removes one question tag and puts
        // the item's registry id into craftableByColony.
        assertEquals(2, texts(frame()).stream().filter("?"::equals).count()); // Glass Pane, Lantern
        ((CraftingModuleView) colony.getBuilding(new net.minecraft.core.BlockPos(90, 64, 110)).getModuleViewByType(CraftingModuleView.class))
            .getRecipes().add(new RecipeStorage(new ItemStack(Items.GLASS_PANE, 16)));
        ticks(20);
        assertEquals(1, texts(frame()).stream().filter("?"::equals).count());
        assertTrue(GalveNiaData.craftableByColony.contains("minecraft:glass_pane"));
        openScreen();
        clickText("Recipe");
        ticks(7);
        List<String> t = texts(frame());
        // The Recipe tab lists items by display name, not registry id, so Stick appears and
        // minecraft:stick does not.
        assertTrue(t.containsAll(List.of("Glass Pane", "Oak Door", "Oak Planks", "Stick")), t.toString());
        assertFalse(t.contains("minecraft:stick"));
    }
}
