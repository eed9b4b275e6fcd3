// Stand-in for Minecraft's ItemStack: an item and a count.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private final int count;

    public ItemStack(Item item, int count) { this.item = item; this.count = count; }

    public boolean isEmpty() { return item == null || count <= 0; }

    /**
     * This gives null for an empty stack, where the game gives air.
     */
    public Item getItem() { return item; }

    public int getCount() { return count; }

    public Component getHoverName() { return item == null ? Component.literal("Air") : item.getName(this); }
}
