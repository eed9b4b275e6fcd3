// Stand-in for Minecraft's MutableComponent. A translatable one is resolved through Language (the lang
// files on the classpath), with its %s arguments filled in, as the game does.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;
import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    /**
     * This replaces the whole style, while the game's withStyle(Style) merges the new style over
     * the current one.
     */
    public MutableComponent withStyle(Style style) { this.style = style; return this; }

    public MutableComponent withStyle(UnaryOperator<Style> op) { this.style = op.apply(style); return this; }

    public MutableComponent withStyle(ChatFormatting... formats) { this.style = style.applyFormats(formats); return this; }

    public MutableComponent append(Component sibling) { siblings.add(sibling); return this; }

    @Override public Style getStyle() { return style; }

    @Override public List<Component> getSiblings() { return siblings; }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(text != null ? text : translate());
        for (Component sibling : siblings) sb.append(sibling.getString());
        return sb.toString();
    }

    /**
     * This uses String.format, which accepts more specifiers than the game's own parser, which
     * handles only %s forms.
     */
    private String translate() {
        String pattern = Language.getInstance().getOrDefault(key);
        Object[] plain = new Object[args.length];
        for (int i = 0; i < args.length; i++) plain[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
        try {
            return String.format(Locale.ROOT, pattern, plain);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }
}
