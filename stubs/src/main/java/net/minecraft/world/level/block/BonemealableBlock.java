// Host stand-in, not the real BonemealableBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public interface BonemealableBlock {
}
