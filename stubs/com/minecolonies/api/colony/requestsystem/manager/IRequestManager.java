// Stand-in for MineColonies' IRequestManager: who resolves which request.
package com.minecolonies.api.colony.requestsystem.manager;

import com.minecolonies.api.colony.requestsystem.resolver.IRequestResolver;
import com.minecolonies.api.colony.requestsystem.resolver.player.IPlayerRequestResolver;
import com.minecolonies.api.colony.requestsystem.token.IToken;

/**
 * Only two of the real interface's lookups.
 */
public interface IRequestManager {
    IRequestResolver<?> getResolverForRequest(IToken<?> token);

    IPlayerRequestResolver getPlayerResolver();
}
