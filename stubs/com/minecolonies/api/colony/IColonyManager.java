// Stand-in for MineColonies' IColonyManager: finds the colony (on the client, its view) of a player.
package com.minecolonies.api.colony;

import com.minecolonies.core.colony.ColonyManager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public interface IColonyManager {
    static IColonyManager getInstance() { return ColonyManager.INSTANCE; }

    IColony getIColonyByOwner(Level w, Player owner);
}
