// Stand-in for MineColonies' IWorkOrderView: the client's copy of a work order.
package com.minecolonies.api.colony.workorders;

import net.minecraft.network.chat.Component;

public interface IWorkOrderView {
    int getID();

    Component getDisplayName();
}
