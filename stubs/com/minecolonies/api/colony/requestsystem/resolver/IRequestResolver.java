// Stand-in for MineColonies' IRequestResolver: resolves requests, from a location.
package com.minecolonies.api.colony.requestsystem.resolver;

import com.minecolonies.api.colony.requestsystem.location.ILocation;

public interface IRequestResolver<R> {
    ILocation getLocation();
}
