// Host stand-in, not the real WorldOptions: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen;

public class WorldOptions {
}
