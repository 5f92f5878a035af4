// Host stand-in, not the real BushBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public abstract class BushBlock extends Block {
}
