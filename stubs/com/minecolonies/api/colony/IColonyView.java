// Stand-in for MineColonies' IColonyView: the client's copy of a colony, as synced by the server.
package com.minecolonies.api.colony;

import com.minecolonies.api.colony.buildings.views.IBuildingView;
import com.minecolonies.api.colony.requestsystem.manager.IRequestManager;
import com.minecolonies.api.colony.workorders.IWorkOrderView;
import java.util.List;
import net.minecraft.core.BlockPos;

public interface IColonyView extends IColony {
    List<IBuildingView> getBuildings();

    IBuildingView getBuilding(BlockPos buildingId);

    ICitizenDataView getCitizen(int id);

    List<IWorkOrderView> getWorkOrders();

    IRequestManager getRequestManager();
}
