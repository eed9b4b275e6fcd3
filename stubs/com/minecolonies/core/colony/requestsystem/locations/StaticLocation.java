// Stand-in for MineColonies' StaticLocation: a fixed block position.
package com.minecolonies.core.colony.requestsystem.locations;

import com.minecolonies.api.colony.requestsystem.location.ILocation;
import net.minecraft.core.BlockPos;

public class StaticLocation implements ILocation {
    private final BlockPos pos;

    /**
     * Takes no dimension, unlike MineColonies' StaticLocation.
     */
    public StaticLocation(BlockPos pos) { this.pos = pos; }

    @Override public BlockPos getInDimensionLocation() { return pos; }
}
