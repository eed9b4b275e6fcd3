// Stand-in for Minecraft's Font: every glyph is 6 pixels wide, lines are 9 pixels high.
package net.minecraft.client.gui;

import net.minecraft.network.chat.FormattedText;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) { return text.codePointCount(0, text.length()) * 6; }

    public int width(FormattedText text) { return width(text.getString()); }
}
