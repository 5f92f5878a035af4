// Host stand-in, not the real SoulFireBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

public class SoulFireBlock extends BaseFireBlock {
    public static final MapCodec<SoulFireBlock> CODEC = simpleCodec(SoulFireBlock::new);

    public SoulFireBlock(Properties properties) {
        super(properties);
    }

    @Override protected MapCodec<? extends SoulFireBlock> codec() { return CODEC; }
}
