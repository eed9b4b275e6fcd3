// Stand-in for MineColonies' ICitizenDataView: the client's copy of a citizen.
package com.minecolonies.api.colony;

import com.minecolonies.api.entity.citizen.VisibleCitizenStatus;

public interface ICitizenDataView {
    String getName();

    VisibleCitizenStatus getVisibleStatus();
}
