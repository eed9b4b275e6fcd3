// Stand-in for MineColonies' IRecipeStorage: a recipe a crafter knows.
package com.minecolonies.api.crafting;

import net.minecraft.world.item.ItemStack;

public interface IRecipeStorage {
    ItemStack getPrimaryOutput();
}
