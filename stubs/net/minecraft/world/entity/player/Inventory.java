// Stand-in for Minecraft's player Inventory: the stacks the player carries.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final List<ItemStack> items = new ArrayList<>();

    /**
     * This appends without merging stacks or a slot limit, unlike the game's inventory.
     */
    public boolean add(ItemStack stack) { return !stack.isEmpty() && items.add(stack); }

    public int countItem(Item item) {
        int n = 0;
        for (ItemStack s : items) if (s.getItem() == item) n += s.getCount();
        return n;
    }
}
