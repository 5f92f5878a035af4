// Host stand-in, not the real HorizontalDirectionalBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public abstract class HorizontalDirectionalBlock extends Block {
}
