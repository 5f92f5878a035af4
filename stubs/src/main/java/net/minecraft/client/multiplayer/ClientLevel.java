// Host stand-in, not the real ClientLevel: only what the mod calls, written from its calls.
package net.minecraft.client.multiplayer;

public class ClientLevel extends net.minecraft.world.level.Level {
}
