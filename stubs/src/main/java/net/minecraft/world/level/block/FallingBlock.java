// Host stand-in, not the real FallingBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public abstract class FallingBlock extends Block {
}
