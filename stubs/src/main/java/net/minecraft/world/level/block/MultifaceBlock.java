// Host stand-in, not the real MultifaceBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public abstract class MultifaceBlock extends Block {
}
