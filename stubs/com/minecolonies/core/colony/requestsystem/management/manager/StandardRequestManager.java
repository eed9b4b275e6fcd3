// Stand-in for MineColonies' request manager: which resolver took each request, and the player's resolver.
package com.minecolonies.core.colony.requestsystem.management.manager;

import com.minecolonies.api.colony.requestsystem.manager.IRequestManager;
import com.minecolonies.api.colony.requestsystem.resolver.IRequestResolver;
import com.minecolonies.api.colony.requestsystem.token.IToken;
import com.minecolonies.core.colony.requestsystem.resolvers.StandardPlayerRequestResolver;
import java.util.HashMap;
import java.util.Map;

/**
 * Only records which resolver took each token; unlike MineColonies' manager, it neither stores nor
 * resolves requests.
 */
public class StandardRequestManager implements IRequestManager {
    private final Map<IToken<?>, IRequestResolver<?>> assignments = new HashMap<>();
    private final StandardPlayerRequestResolver playerResolver = new StandardPlayerRequestResolver();

    /** The server's part: a resolver took a request. */
    public void assign(IToken<?> request, IRequestResolver<?> resolver) {
        assignments.put(request, resolver);
        if (resolver == playerResolver) playerResolver.getAllAssignedRequests().add(request);
    }

    @Override public IRequestResolver<?> getResolverForRequest(IToken<?> token) { return assignments.get(token); }

    @Override public StandardPlayerRequestResolver getPlayerResolver() { return playerResolver; }
}
