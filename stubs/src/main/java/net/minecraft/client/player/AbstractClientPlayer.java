// Host stand-in, not the real AbstractClientPlayer: only what the mod calls, written from its calls.
package net.minecraft.client.player;

public abstract class AbstractClientPlayer extends net.minecraft.world.entity.player.Player {
}
