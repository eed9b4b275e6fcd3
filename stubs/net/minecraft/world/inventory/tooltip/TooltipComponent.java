// Stand-in for Minecraft's TooltipComponent: an image part of a tooltip (GalveNia passes none).
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
