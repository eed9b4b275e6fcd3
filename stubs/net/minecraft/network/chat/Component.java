// Stand-in for Minecraft's Component: literal or translatable chat text with a style and siblings.
package net.minecraft.network.chat;

import java.util.List;

public interface Component extends FormattedText {
    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }

    Style getStyle();

    List<Component> getSiblings();
}
