// Stand-in for MineColonies' warehouse building, here only its client view.
package com.minecolonies.core.colony.buildings.workerbuildings;

import com.minecolonies.core.colony.buildings.views.AbstractBuildingView;
import net.minecraft.core.BlockPos;

public class BuildingWareHouse {
    public static class View extends AbstractBuildingView {
        public View(BlockPos id) { super(id, "Warehouse"); }
    }
}
