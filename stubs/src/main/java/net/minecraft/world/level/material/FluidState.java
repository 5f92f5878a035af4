// Host stand-in, not the real FluidState: only what the mod calls, written from its calls.
// Fluids are not modelled: every block's fluid state is the empty one.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState();

    private FluidState() {}

    public boolean isEmpty() { return true; }

    /** The block this fluid stands for: air for the empty fluid. */
    public BlockState createLegacyBlock() { return Blocks.AIR.defaultBlockState(); }
}
