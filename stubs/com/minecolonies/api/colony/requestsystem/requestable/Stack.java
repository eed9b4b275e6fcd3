// Stand-in for MineColonies' Stack requestable: a request for a number of one item.
package com.minecolonies.api.colony.requestsystem.requestable;

import net.minecraft.world.item.ItemStack;

public class Stack implements IDeliverable {
    private final ItemStack theStack;

    public Stack(ItemStack stack) { this.theStack = stack; }

    @Override public int getCount() { return theStack.getCount(); }

    @Override public boolean matches(ItemStack stack) { return stack.getItem() == theStack.getItem(); }
}
