// Host stand-in, not the real GlowLichenBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

public class GlowLichenBlock extends MultifaceBlock {
    public static final MapCodec<GlowLichenBlock> CODEC = simpleCodec(GlowLichenBlock::new);

    public GlowLichenBlock(Properties properties) {
        super(properties);
    }

    @Override protected MapCodec<? extends GlowLichenBlock> codec() { return CODEC; }
}
