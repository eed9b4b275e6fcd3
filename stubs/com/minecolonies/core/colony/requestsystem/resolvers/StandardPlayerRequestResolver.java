// Stand-in for MineColonies' player resolver: the requests that wait on the player.
package com.minecolonies.core.colony.requestsystem.resolvers;

import com.minecolonies.api.colony.requestsystem.location.ILocation;
import com.minecolonies.api.colony.requestsystem.resolver.player.IPlayerRequestResolver;
import com.minecolonies.api.colony.requestsystem.token.IToken;
import java.util.HashSet;
import java.util.Set;

public class StandardPlayerRequestResolver implements IPlayerRequestResolver {
    private final Set<IToken<?>> assigned = new HashSet<>();

    @Override public Set<IToken<?>> getAllAssignedRequests() { return assigned; }

    /**
     * Always null here; MineColonies' player resolver returns its construction location.
     */
    @Override public ILocation getLocation() { return null; }
}
