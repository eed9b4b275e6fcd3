// Stand-in for Minecraft's Style: colour, formats, font and click/hover events of a text.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;
import net.minecraft.ChatFormatting;
import net.minecraft.resources.ResourceLocation;

/**
 * There is no equals or hashCode here, so styles compare by identity, unlike the game's Style.
 */
public final class Style {
    public static final Style EMPTY = new Style(null, EnumSet.noneOf(ChatFormatting.class), null, null, null);

    private final ChatFormatting color;
    private final Set<ChatFormatting> formats;
    private final ClickEvent clickEvent;
    private final HoverEvent hoverEvent;
    private final ResourceLocation font;

    private Style(ChatFormatting color, Set<ChatFormatting> formats, ClickEvent clickEvent, HoverEvent hoverEvent, ResourceLocation font) {
        this.color = color;
        this.formats = formats;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
        this.font = font;
    }

    public Style withColor(ChatFormatting color) { return new Style(color, formats, clickEvent, hoverEvent, font); }

    /**
     * Null counts as not underlined here; in the game, null leaves underlining unset, so it is
     * inherited from the parent.
     */
    public Style withUnderlined(Boolean underlined) {
        Set<ChatFormatting> f = EnumSet.noneOf(ChatFormatting.class);
        f.addAll(formats);
        if (Boolean.TRUE.equals(underlined)) f.add(ChatFormatting.UNDERLINE); else f.remove(ChatFormatting.UNDERLINE);
        return new Style(color, f, clickEvent, hoverEvent, font);
    }

    public Style withClickEvent(ClickEvent clickEvent) { return new Style(color, formats, clickEvent, hoverEvent, font); }

    public Style withHoverEvent(HoverEvent hoverEvent) { return new Style(color, formats, clickEvent, hoverEvent, font); }

    public Style withFont(ResourceLocation font) { return new Style(color, formats, clickEvent, hoverEvent, font); }

    public Style applyFormats(ChatFormatting... applied) {
        Style s = this;
        for (ChatFormatting f : applied) {
            if (f.isColor()) s = s.withColor(f);
            else {
                Set<ChatFormatting> set = EnumSet.noneOf(ChatFormatting.class);
                set.addAll(s.formats);
                set.add(f);
                s = new Style(s.color, set, s.clickEvent, s.hoverEvent, s.font);
            }
        }
        return s;
    }

    public ClickEvent getClickEvent() { return clickEvent; }
}
