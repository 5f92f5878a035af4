// Host stand-in, not the real FluidState: only what the mod calls, written from its calls.
// Fluids are not modelled: a liquid block's fluid state only says which liquid it is.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState(null);
    private final LiquidBlock block;

    public FluidState(LiquidBlock block) { this.block = block; }

    public boolean isEmpty() { return block == null; }

    /** The block this fluid stands for: its liquid, or air for the empty fluid. */
    public BlockState createLegacyBlock() { return block == null ? Blocks.AIR.defaultBlockState() : block.defaultBlockState(); }
}
