// Stand-in for MineColonies' IColony: a colony, here only its dimension.
package com.minecolonies.api.colony;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public interface IColony {
    ResourceKey<Level> getDimension();
}
