// Host stand-in, not the real CactusBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

public class CactusBlock extends Block {
    public static final MapCodec<CactusBlock> CODEC = simpleCodec(CactusBlock::new);

    public CactusBlock(Properties properties) {
        super(properties);
    }

    @Override protected MapCodec<? extends CactusBlock> codec() { return CODEC; }
}
