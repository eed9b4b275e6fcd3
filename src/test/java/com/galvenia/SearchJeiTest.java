/*
 * Checks typed search on the Recipe and Storage tabs, and the JEI filter sync. Keys go through the
 * game's keyboard handler, while canceled posts a raw key event on the NeoForge bus and reports
 * whether a listener consumed it. The first test adds eleven recipes to the sawmill so the Recipe
 * tab spans two pages. The second test turns the sync on and watches the filter text held by
 * GalveNiaExample.JEI.
 */
package com.galvenia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvenia.example.GalveNiaExample;
import com.minecolonies.api.crafting.RecipeStorage;
import com.minecolonies.core.colony.ColonyView;
import com.minecolonies.core.colony.buildings.moduleviews.CraftingModuleView;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Jobs 10 and 12: typed search over the panel, Recipe paging, and the JEI filter sync. */
class SearchJeiTest extends HudTestBase {

    static boolean canceled(int key) {
        // The event carries the current screen. A true result means a listener canceled the key
        // press.
        return NeoForge.EVENT_BUS.post(new ScreenEvent.KeyPressed.Pre(mc.screen, key, 0, 0)).isCanceled();
    }

    @Test
    void typedSearchFiltersPagesAndClears() {
        ColonyView colony = GalveNiaExample.giveColony(mc);
        CraftingModuleView sawmill = colony.getBuilding(new BlockPos(90, 64, 110)).getModuleViewByType(CraftingModuleView.class);
        // These eleven recipes push the Recipe tab onto a second page.
        for (Item item : List.of(Items.STONE_BRICKS, Items.OAK_LOG, Items.GLASS_PANE, Items.TORCH, Items.IRON_INGOT, Items.COBBLESTONE,
                Items.WHITE_WOOL, Items.LANTERN, Items.BREAD, Items.BRICKS, Items.CHEST))
            sawmill.getRecipes().add(new RecipeStorage(new ItemStack(item, 1)));
        openScreen();
        ticks(20);
        clickText("Recipe");
        ticks(7);
        GuiGraphics.Drawn p = panel(frame());
        scroll(p.x() + 20, p.y() + 40, -1);
        assertTrue(texts(frame()).containsAll(List.of("◄ 2/2 ►", "Torch", "White Wool")));

        key(GLFW.GLFW_KEY_S);
        // Shift-T gives an upper-case T, so the query is "sT". Since both Stick and Stone Bricks
        // match, matching ignores case, and the filtered list fits on one page.
        mc.keyboardHandler.keyPress(win, GLFW.GLFW_KEY_T, 0, GLFW.GLFW_PRESS, GLFW.GLFW_MOD_SHIFT);
        List<String> t = texts(frame());
        assertTrue(t.containsAll(List.of("Stick", "Stone Bricks")) && !t.contains("Oak Door") && !t.contains("◄ 2/2 ►"), t.toString());
        assertTrue(t.stream().anyMatch(s -> s.startsWith("/ sT")));
        // The first two backspaces erase T and s.
        assertTrue(canceled(GLFW.GLFW_KEY_BACKSPACE));
        assertTrue(canceled(GLFW.GLFW_KEY_BACKSPACE));
        assertTrue(canceled(GLFW.GLFW_KEY_BACKSPACE), "backspace on an empty search is still consumed");
        assertFalse(canceled(GLFW.GLFW_KEY_ESCAPE), "escape on an empty search passes through");
        // Typing q then space gives "q ", which matches nothing, so the no-result text shows.
        // Escape then clears the query back to the placeholder.
        key(GLFW.GLFW_KEY_Q);
        key(GLFW.GLFW_KEY_SPACE);
        assertTrue(texts(frame()).contains("Aucun résultat pour \"q \""));
        assertTrue(canceled(GLFW.GLFW_KEY_ESCAPE));
        assertTrue(texts(frame()).contains("/ Rechercher..."));
    }

    @Test
    void jeiToggleSyncsTheFilterAndClearsItWhenTurnedOff() throws Exception {
        GalveNiaExample.giveColony(mc);
        openScreen();
        ticks(1);
        clickText("Storage");
        ticks(7);
        GuiGraphics.Drawn p = panel(frame());
        clickText("⇄JEI");
        assertTrue(GalveNiaConfig.syncWithJEI);
        assertEquals("true", savedConfig().getProperty("syncWithJEI"));
        // The pointer is placed inside the panel before typing.
        pointer(p.x() + 20, p.y() + 40);
        key(GLFW.GLFW_KEY_O);
        key(GLFW.GLFW_KEY_A);
        // With sync on, each typed character is mirrored into JEI's filter, and the Storage tab
        // shows Oak Log with 64.
        assertEquals("oa", GalveNiaExample.JEI.getFilterText());
        assertTrue(texts(frame()).containsAll(List.of("Oak Log", "64")));
        clickText("⇄JEI");
        assertFalse(GalveNiaConfig.syncWithJEI);
        assertEquals("", GalveNiaExample.JEI.getFilterText());
        // Turning sync off empties JEI's filter, and later typing leaves it empty.
        key(GLFW.GLFW_KEY_K);
        assertEquals("", GalveNiaExample.JEI.getFilterText());
    }
}
