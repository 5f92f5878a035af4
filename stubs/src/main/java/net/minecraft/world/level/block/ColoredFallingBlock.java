// Host stand-in, not the real ColoredFallingBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

public class ColoredFallingBlock extends FallingBlock {
    public static final MapCodec<ColoredFallingBlock> CODEC = simpleCodec(ColoredFallingBlock::new);

    public ColoredFallingBlock(Properties properties) {
        super(properties);
    }

    @Override protected MapCodec<? extends ColoredFallingBlock> codec() { return CODEC; }
}
