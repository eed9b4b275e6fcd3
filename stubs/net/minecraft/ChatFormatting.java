// Stand-in for Minecraft's ChatFormatting: the colours and formats GalveNia uses.
package net.minecraft;

public enum ChatFormatting {
    DARK_GRAY(true), GRAY(true), GOLD(true), RED(true), YELLOW(true), AQUA(true), WHITE(true),
    UNDERLINE(false), ITALIC(false);

    private final boolean color;

    ChatFormatting(boolean color) { this.color = color; }

    public boolean isColor() { return color; }
}
