// Stand-in for MineColonies' building views: holds what the server syncs of a building (not abstract here).
package com.minecolonies.core.colony.buildings.views;

import com.minecolonies.api.colony.ICitizenDataView;
import com.minecolonies.api.colony.buildings.modules.IBuildingModuleView;
import com.minecolonies.api.colony.buildings.views.IBuildingView;
import com.minecolonies.api.colony.requestsystem.request.IRequest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

public class AbstractBuildingView implements IBuildingView {
    private final BlockPos id;
    private final String displayName;
    private final Set<Integer> citizens = new LinkedHashSet<>();
    private final List<BlockPos> containers = new ArrayList<>();
    private final List<IBuildingModuleView> modules = new ArrayList<>();
    private final Map<ICitizenDataView, List<IRequest<?>>> openRequests = new HashMap<>();

    /**
     * MineColonies builds these views from the colony view and a position, and the name comes from
     * synced data; here the name is passed in.
     */
    public AbstractBuildingView(BlockPos id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public List<IBuildingModuleView> getModuleViews() { return modules; }

    public Map<ICitizenDataView, List<IRequest<?>>> getOpenRequestsByCitizen() { return openRequests; }

    @Override public BlockPos getID() { return id; }

    @Override public String getBuildingDisplayName() { return Component.translatable(displayName).getString(); }

    @Override public Set<Integer> getAllAssignedCitizens() { return citizens; }

    @Override public List<BlockPos> getContainerList() { return containers; }

    @Override
    public <T extends IBuildingModuleView> T getModuleViewByType(Class<T> clazz) {
        List<T> found = getModuleViews(clazz);
        return found.isEmpty() ? null : found.get(0);
    }

    @Override
    public <T extends IBuildingModuleView> List<T> getModuleViews(Class<T> clazz) {
        return modules.stream().filter(clazz::isInstance).map(clazz::cast).toList();
    }

    @Override
    public List<IRequest<?>> getOpenRequests(ICitizenDataView data) { return openRequests.getOrDefault(data, List.of()); }
}
