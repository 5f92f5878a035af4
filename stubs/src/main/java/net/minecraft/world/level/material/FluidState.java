// Host stand-in, not the real FluidState: only what the mod calls, written from its calls.
// Fluids do not flow: a liquid block's fluid state says which fluid it is and whether it is a source.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState(Fluids.EMPTY, false, 0);
    private final Fluid type;
    private final boolean source;
    /** How high the liquid stands, in ninths of a block: 8 for a source or a falling liquid. */
    private final int amount;

    public FluidState(Fluid type, boolean source, int amount) {
        this.type = type;
        this.source = source;
        this.amount = amount;
    }

    public Fluid getType() { return type; }

    public boolean isEmpty() { return type == Fluids.EMPTY; }

    public boolean isSource() { return source; }

    /** A whole block under the same liquid, else a slab as high as its amount (a source stands 8/9 high). */
    public VoxelShape getShape(BlockGetter level, BlockPos pos) {
        return Shapes.box(0, 0, 0, 1, level.getFluidState(pos.above()).getType() == type ? 1 : amount / 9.0, 1);
    }

    public boolean is(TagKey<Fluid> tag) { return type.is(tag); }

    /** The block this fluid stands for: its liquid, or air for the empty fluid. */
    public BlockState createLegacyBlock() { return type.createLegacyBlock(); }
}
