// Stand-in for MineColonies' rack block entity: a warehouse shelf and its inventory (not abstract here).
package com.minecolonies.api.tileentities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.neoforged.neoforge.items.ItemStackHandler;

public class AbstractTileEntityRack extends BlockEntity {
    protected final ItemStackHandler inventory = new ItemStackHandler(27);

    public AbstractTileEntityRack(BlockPos pos) { super(pos); }

    public IItemHandlerModifiable getInventory() { return inventory; }
}
