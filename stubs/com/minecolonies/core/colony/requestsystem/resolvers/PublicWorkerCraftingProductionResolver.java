// Stand-in for MineColonies' crafting resolver: a crafter building that makes requested items.
package com.minecolonies.core.colony.requestsystem.resolvers;

import com.minecolonies.api.colony.requestsystem.location.ILocation;
import com.minecolonies.api.colony.requestsystem.resolver.IRequestResolver;

public class PublicWorkerCraftingProductionResolver implements IRequestResolver<Object> {
    private final ILocation location;

    public PublicWorkerCraftingProductionResolver(ILocation location) { this.location = location; }

    @Override public ILocation getLocation() { return location; }
}
