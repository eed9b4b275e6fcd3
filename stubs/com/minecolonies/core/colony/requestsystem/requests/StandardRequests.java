// Stand-in for MineColonies' standard requests: an item request.
package com.minecolonies.core.colony.requestsystem.requests;

import com.minecolonies.api.colony.requestsystem.request.IRequest;
import com.minecolonies.api.colony.requestsystem.requestable.Stack;
import com.minecolonies.api.colony.requestsystem.token.IToken;

public final class StandardRequests {
    /**
     * Only a token and a stack here; MineColonies' requests also carry a requester and a state.
     */
    public static class ItemStackRequest implements IRequest<Stack> {
        private final IToken<?> token;
        private final Stack requested;

        public ItemStackRequest(IToken<?> token, Stack requested) {
            this.token = token;
            this.requested = requested;
        }

        @Override public IToken<?> getId() { return token; }

        @Override public Stack getRequest() { return requested; }
    }
}
