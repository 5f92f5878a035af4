// Host stand-in, not the real Blocks: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public class Blocks {
}
