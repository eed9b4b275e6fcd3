// Stand-in for MineColonies' WorkOrderBuildingView: a build work order.
package com.minecolonies.core.colony.workorders.view;

import com.minecolonies.api.colony.workorders.IWorkOrderView;
import net.minecraft.network.chat.Component;

public class WorkOrderBuildingView implements IWorkOrderView {
    private final int id;
    private final Component displayName;

    public WorkOrderBuildingView(int id, Component displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    @Override public int getID() { return id; }

    @Override public Component getDisplayName() { return displayName; }
}
