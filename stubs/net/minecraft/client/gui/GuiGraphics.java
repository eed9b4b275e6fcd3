// Stand-in for Minecraft's GuiGraphics. Nothing is rasterised: each draw call is recorded with its
// position in screen (GUI) coordinates through the pose, so a run can read what the HUD drew.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    /** One recorded draw, its box in screen coordinates: kind is "fill", "text", "item" or "tooltip". */
    public record Drawn(String kind, String text, float x, float y, float x2, float y2, int color) {}

    private final PoseStack pose = new PoseStack();
    private final List<Drawn> drawn = new ArrayList<>();

    public PoseStack pose() { return pose; }

    private void record(String kind, String text, int x, int y, int x2, int y2, int color) {
        float[] at = pose.toScreen(x, y), to = pose.toScreen(x2, y2);
        drawn.add(new Drawn(kind, text, at[0], at[1], to[0], to[1], color));
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) { record("fill", "", minX, minY, maxX, maxY, color); }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        record("text", text.getString(), x, y, x + font.width(text), y + font.lineHeight, color);
        return x + font.width(text);
    }

    public void renderItem(ItemStack stack, int x, int y) { record("item", stack.getHoverName().getString(), x, y, x + 16, y + 16, 0); }

    public void renderTooltip(Font font, List<Component> lines, Optional<TooltipComponent> image, int x, int y) {
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).getString();
            record("tooltip", line, x, y + i * 10, x + font.width(line), y + i * 10 + font.lineHeight, 0);
        }
    }

    public void enableScissor(int minX, int minY, int maxX, int maxY) {}

    public void disableScissor() {}

    public List<Drawn> drawn() { return drawn; }
}
