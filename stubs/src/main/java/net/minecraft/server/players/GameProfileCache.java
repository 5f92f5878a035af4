// Host stand-in, not the real GameProfileCache: only what the mod calls, written from its calls.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/** The profiles of the players who joined this server, by UUID. */
public class GameProfileCache {
    private final Map<UUID, GameProfile> byId = new HashMap<>();

    public void add(GameProfile profile) {
        byId.put(profile.getId(), profile);
    }

    public Optional<GameProfile> get(UUID id) {
        return Optional.ofNullable(byId.get(id));
    }
}
