// Host stand-in, not the real Fluid: only what the mod calls, written from its calls (fluids do not flow).
package net.minecraft.world.level.material;

import java.util.function.Supplier;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

/** A kind of fluid and the block that stands for it. */
public class Fluid {
    private final Supplier<BlockState> legacyBlock;

    public Fluid(Supplier<BlockState> legacyBlock) { this.legacyBlock = legacyBlock; }

    public boolean is(TagKey<Fluid> tag) { return BuiltInRegistries.FLUID.wrapAsHolder(this).is(tag); }

    /** The block this fluid stands for. */
    public BlockState createLegacyBlock() { return legacyBlock.get(); }
}
