// Host stand-in, not the real AbstractClientPlayer: only what the mod calls, written from its calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.PlayerSkin;

/** A player as the client knows it, with its skin. */
public abstract class AbstractClientPlayer extends net.minecraft.world.entity.player.Player {
    public AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        super(level, level.getSharedSpawnPos(), 0.0F, profile);
    }

    public PlayerSkin getSkin() {
        return PlayerSkin.defaultFor(getUUID());
    }
}
