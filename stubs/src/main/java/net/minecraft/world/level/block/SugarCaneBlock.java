// Host stand-in, not the real SugarCaneBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

public class SugarCaneBlock extends Block {
    public static final MapCodec<SugarCaneBlock> CODEC = simpleCodec(SugarCaneBlock::new);

    public SugarCaneBlock(Properties properties) {
        super(properties);
    }

    @Override protected MapCodec<? extends SugarCaneBlock> codec() { return CODEC; }
}
