// Host stand-in, not the real SimpleBlockConfiguration: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen.feature.configurations;

import com.mojang.serialization.Codec;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;

public record SimpleBlockConfiguration(BlockStateProvider toPlace) implements FeatureConfiguration {
    public static final Codec<SimpleBlockConfiguration> CODEC = BlockStateProvider.CODEC.fieldOf("to_place").codec()
            .xmap(SimpleBlockConfiguration::new, SimpleBlockConfiguration::toPlace);
}
