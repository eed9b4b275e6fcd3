// Stand-in for MineColonies' ColonyView: holds what the server syncs of a colony.
package com.minecolonies.core.colony;

import com.minecolonies.api.colony.ICitizenDataView;
import com.minecolonies.api.colony.IColonyView;
import com.minecolonies.api.colony.buildings.views.IBuildingView;
import com.minecolonies.api.colony.requestsystem.manager.IRequestManager;
import com.minecolonies.api.colony.workorders.IWorkOrderView;
import com.minecolonies.core.colony.requestsystem.management.manager.StandardRequestManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ColonyView implements IColonyView {
    private final ResourceKey<Level> dimension;
    /**
     * A player object, compared by identity when looking up a colony; MineColonies keeps the owner
     * as a UUID in the colony's permissions.
     */
    private final Player owner;
    private final List<IBuildingView> buildings = new ArrayList<>();
    private final Map<Integer, ICitizenDataView> citizens = new HashMap<>();
    private final List<IWorkOrderView> workOrders = new ArrayList<>();
    private final StandardRequestManager requestManager = new StandardRequestManager();

    public ColonyView(ResourceKey<Level> dimension, Player owner) {
        this.dimension = dimension;
        this.owner = owner;
    }

    public Player getOwner() { return owner; }

    public Map<Integer, ICitizenDataView> getCitizens() { return citizens; }

    @Override public ResourceKey<Level> getDimension() { return dimension; }

    @Override public List<IBuildingView> getBuildings() { return buildings; }

    @Override
    public IBuildingView getBuilding(BlockPos buildingId) {
        for (IBuildingView b : buildings) if (b.getID().equals(buildingId)) return b;
        return null;
    }

    @Override public ICitizenDataView getCitizen(int id) { return citizens.get(id); }

    @Override public List<IWorkOrderView> getWorkOrders() { return workOrders; }

    @Override public StandardRequestManager getRequestManager() { return requestManager; }
}
