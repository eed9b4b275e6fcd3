// Stand-in for MineColonies' RecipeStorage, reduced to its output.
package com.minecolonies.api.crafting;

import net.minecraft.world.item.ItemStack;

public class RecipeStorage implements IRecipeStorage {
    private final ItemStack primaryOutput;

    public RecipeStorage(ItemStack primaryOutput) { this.primaryOutput = primaryOutput; }

    @Override public ItemStack getPrimaryOutput() { return primaryOutput; }
}
