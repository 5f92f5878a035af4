// Host stand-in, not the real LocalPlayer: only what the mod calls, written from its calls.
package net.minecraft.client.player;

public class LocalPlayer extends AbstractClientPlayer {
}
