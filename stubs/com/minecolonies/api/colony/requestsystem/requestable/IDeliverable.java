// Stand-in for MineColonies' IDeliverable: requested items.
package com.minecolonies.api.colony.requestsystem.requestable;

import net.minecraft.world.item.ItemStack;

public interface IDeliverable {
    int getCount();

    boolean matches(ItemStack stack);
}
