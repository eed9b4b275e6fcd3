// Stand-in for MineColonies' CitizenDataView: a citizen's name and visible status.
package com.minecolonies.core.colony;

import com.minecolonies.api.colony.ICitizenDataView;
import com.minecolonies.api.entity.citizen.VisibleCitizenStatus;

public class CitizenDataView implements ICitizenDataView {
    private final String name;
    private final VisibleCitizenStatus status;

    /**
     * MineColonies builds these views from an id and fills them from synced data; here the name
     * and status are given directly.
     */
    public CitizenDataView(String name, VisibleCitizenStatus status) {
        this.name = name;
        this.status = status;
    }

    @Override public String getName() { return name; }

    @Override public VisibleCitizenStatus getVisibleStatus() { return status; }
}
