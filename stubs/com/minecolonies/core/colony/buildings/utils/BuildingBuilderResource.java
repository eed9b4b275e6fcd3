// Stand-in for MineColonies' BuildingBuilderResource: one resource a builder needs, how many it has and how many are on the way.
package com.minecolonies.core.colony.buildings.utils;

import net.minecraft.world.item.ItemStack;

public class BuildingBuilderResource {
    private final ItemStack stack;
    private final int amount;
    private final int amountAvailable;
    private int amountInDelivery;

    public BuildingBuilderResource(ItemStack stack, int amount, int available) {
        this.stack = stack;
        this.amount = amount;
        this.amountAvailable = available;
    }

    public ItemStack getItemStack() { return stack; }

    public int getAmount() { return amount; }

    public int getAmountAvailable() { return amountAvailable; }

    public int getAmountInDelivery() { return amountInDelivery; }

    public void setAmountInDelivery(int amountInDelivery) { this.amountInDelivery = amountInDelivery; }
}
