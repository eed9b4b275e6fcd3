/*
 * Opens the example colony's panel over a screen and acts on single rows. A right click hands the
 * row's item to GalveNiaExample.JEI as the shown focus, and hovering yields tooltip lines in the
 * frame. A left click on a row crafted elsewhere posts a chat message with the crafter's position,
 * while a left drag on another row moves the panel.
 */
package com.galvenia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvenia.example.GalveNiaExample;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 13, 14 and 15: right click to JEI, tooltip, and waypoint on a builder row. */
class RowActionsTest extends HudTestBase {

    @BeforeEach
    void colony() {
        GalveNiaExample.giveColony(mc);
        openScreen();
        ticks(1);
    }

    /**
     * Moves the pointer over the row and returns the tooltip texts of the next frame, in drawn
     * order.
     */
    static List<String> tooltipOver(String row) {
        double[] at = rowOf(row);
        pointer(at[0], at[1]);
        return frame().drawn().stream().filter(d -> d.kind().equals("tooltip")).map(GuiGraphics.Drawn::text).toList();
    }

    @Test
    void rightClickShowsTheItemsRecipesInJei() {
        double[] at = rowOf("Glass Pane");
        // In GLFW, button 1 is the right mouse button.
        press(at[0], at[1], 1);
        assertEquals(Items.GLASS_PANE, ((ItemStack) GalveNiaExample.JEI.getShownFocus().getTypedValue().getIngredient()).getItem());
    }

    @Test
    void tooltipListsWhereTheResourceIs() {
        // Lines appear only for places holding some of the item. Each tooltip starts with the name
        // and ends with the needed amount, and the crafted row adds a click hint.
        assertEquals(List.of("Stone Bricks", "Warehouse: 42", "Builder: 40", "In transit: 20", "Needed: 128"), tooltipOver("Stone Bricks"));
        assertEquals(List.of("Torch", "Builder: 4", "In hand: 12", "Needed: 16"), tooltipOver("Torch"));
        assertEquals(List.of("Oak Door", "En fabrication [Sawmill] : 4", "→ Cliquer pour un Waypoint", "Needed: 4"), tooltipOver("Oak Door"));
        assertEquals(List.of("Lantern", "Waiting: 2", "Needed: 2"), tooltipOver("Lantern"));
    }

    @Test
    void leftClickOnACraftedRowPutsAWaypointInChatOtherRowsDrag() {
        double[] at = rowOf("Oak Door");
        click(at[0], at[1]);
        List<Component> chat = mc.gui.getChat().getMessages();
        assertEquals(1, chat.size());
        Component msg = chat.get(0);
        // Formatting codes (§ plus one character) are stripped before the plain text is compared.
        assertEquals("[GalveNia] Waypoint : Sawmill [90, 64, 110]", msg.getString().replaceAll("§.", ""));
        // The first sibling carries a click event that suggests the teleport command rather than
        // running it.
        ClickEvent tp = msg.getSiblings().get(0).getStyle().getClickEvent();
        assertEquals(ClickEvent.Action.SUGGEST_COMMAND, tp.getAction());
        assertEquals("/tp 90 64 110", tp.getValue());

        // A drag that starts on a row without a crafter moves the panel and adds no chat message.
        at = rowOf("Glass Pane");
        press(at[0], at[1], 0);
        dragTo(at[0] - 40, at[1]);
        release();
        assertEquals(1, chat.size());
        assertTrue(GalveNiaConfig.useCustomPos);
    }
}
