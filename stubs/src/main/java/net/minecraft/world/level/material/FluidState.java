// Host stand-in, not the real FluidState: only what the mod calls, written from its calls.
// Fluids do not flow: a liquid block's fluid state says which fluid it is and whether it is a source.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState(Fluids.EMPTY, false);
    private final Fluid type;
    private final boolean source;

    public FluidState(Fluid type, boolean source) {
        this.type = type;
        this.source = source;
    }

    public Fluid getType() { return type; }

    public boolean isEmpty() { return type == Fluids.EMPTY; }

    public boolean isSource() { return source; }

    public boolean is(TagKey<Fluid> tag) { return type.is(tag); }

    /** The block this fluid stands for: its liquid, or air for the empty fluid. */
    public BlockState createLegacyBlock() { return type.createLegacyBlock(); }
}
