// Host stand-in, not the real CandleBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public class CandleBlock extends AbstractCandleBlock {
}
