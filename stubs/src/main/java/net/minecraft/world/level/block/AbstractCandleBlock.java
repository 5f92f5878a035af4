// Host stand-in, not the real AbstractCandleBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public abstract class AbstractCandleBlock extends Block {
}
