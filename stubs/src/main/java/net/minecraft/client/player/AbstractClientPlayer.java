// Host stand-in, not the real AbstractClientPlayer: only what the mod calls, written from its calls.
package net.minecraft.client.player;

public abstract class AbstractClientPlayer extends net.minecraft.world.entity.player.Player {
    // Minimal member the entity part needs until the client helper's players land.
    public AbstractClientPlayer(net.minecraft.client.multiplayer.ClientLevel level, com.mojang.authlib.GameProfile profile) {
        super(level, level.getSharedSpawnPos(), 0.0F, profile);
    }
}
