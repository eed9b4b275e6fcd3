// Stand-in for MineColonies' StandardToken: a random request id.
package com.minecolonies.core.colony.requestsystem.token;

import com.minecolonies.api.colony.requestsystem.token.IToken;
import java.util.UUID;

public class StandardToken implements IToken<UUID> {
    private final UUID id = UUID.randomUUID();

    @Override public UUID getIdentifier() { return id; }
}
