// Stand-in for MineColonies' IBuildingView: the client's copy of a building and its module views.
package com.minecolonies.api.colony.buildings.views;

import com.minecolonies.api.colony.ICitizenDataView;
import com.minecolonies.api.colony.buildings.modules.IBuildingModuleView;
import com.minecolonies.api.colony.requestsystem.request.IRequest;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;

/**
 * A small subset of MineColonies' IBuildingView, which declares many more members.
 */
public interface IBuildingView {
    BlockPos getID();

    String getBuildingDisplayName();

    Set<Integer> getAllAssignedCitizens();

    List<BlockPos> getContainerList();

    <T extends IBuildingModuleView> T getModuleViewByType(Class<T> clazz);

    <T extends IBuildingModuleView> List<T> getModuleViews(Class<T> clazz);

    List<IRequest<?>> getOpenRequests(ICitizenDataView data);
}
