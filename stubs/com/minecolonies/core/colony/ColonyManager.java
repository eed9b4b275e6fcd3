// Stand-in for MineColonies' client colony manager: the colony views the server synced, each with its owner.
package com.minecolonies.core.colony;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyManager;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ColonyManager implements IColonyManager {
    public static final ColonyManager INSTANCE = new ColonyManager();

    private final List<ColonyView> views = new ArrayList<>();

    /** The server's part: a colony view arrives on the client. */
    public void addColonyView(ColonyView view) { views.add(view); }

    public void resetColonyViews() { views.clear(); }

    @Override
    public IColony getIColonyByOwner(Level w, Player owner) {
        for (ColonyView v : views) if (v.getOwner() == owner && v.getDimension().equals(w.dimension())) return v;
        return null;
    }
}
