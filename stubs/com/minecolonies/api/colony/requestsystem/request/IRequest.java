// Stand-in for MineColonies' IRequest: a request of a building, with what it asks for.
package com.minecolonies.api.colony.requestsystem.request;

import com.minecolonies.api.colony.requestsystem.token.IToken;

public interface IRequest<R> {
    IToken<?> getId();

    R getRequest();
}
