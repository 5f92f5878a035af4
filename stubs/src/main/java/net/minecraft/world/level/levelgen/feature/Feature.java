// Host stand-in, not the real Feature: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.RandomPatchConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.SimpleBlockConfiguration;

/** A way of placing blocks with a configuration: the features the mod names. */
public abstract class Feature<FC extends FeatureConfiguration> {
    private static final Map<ResourceLocation, Feature<?>> BY_ID = new LinkedHashMap<>();
    public static final Feature<SimpleBlockConfiguration> SIMPLE_BLOCK = register("simple_block", new Feature<>(SimpleBlockConfiguration.CODEC) {
        /** The provider's state, where it can stand. */
        @Override public boolean place(SimpleBlockConfiguration config, WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos pos) {
            // Unlike Minecraft's simple_block feature, this places a two-block-tall plant as one
            // block. It does not set the upper half or check that the space above is empty.
            BlockState state = config.toPlace().getState(random, pos);
            if (!state.canSurvive(level, pos)) return false;
            level.setBlock(pos, state, 2);
            return true;
        }
    });
    public static final Feature<RandomPatchConfiguration> FLOWER = register("flower", new Feature<>(RandomPatchConfiguration.CODEC) {
        /** Places the inner feature at each try's spot around the origin. */
        @Override public boolean place(RandomPatchConfiguration config, WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
            int placed = 0, xz = config.xzSpread() + 1, y = config.ySpread() + 1;
            for (int i = 0; i < config.tries(); i++) {
                BlockPos at = origin.offset(random.nextInt(xz) - random.nextInt(xz), random.nextInt(y) - random.nextInt(y), random.nextInt(xz) - random.nextInt(xz));
                if (config.feature().value().place(level, generator, random, at)) placed++;
            }
            return placed > 0;
        }
    });
    /**
     * In this stub, an id not in BY_ID decodes to null. Minecraft's registry codec reports an
     * error for an unknown id instead.
     */
    public static final Codec<Feature<?>> CODEC = ResourceLocation.CODEC.xmap(BY_ID::get, f -> BY_ID.entrySet().stream().filter(e -> e.getValue() == f).findFirst().orElseThrow().getKey());

    private final MapCodec<ConfiguredFeature<FC, Feature<FC>>> configuredCodec;

    protected Feature(Codec<FC> config) {
        this.configuredCodec = config.fieldOf("config").xmap(c -> new ConfiguredFeature<>(this, c), ConfiguredFeature::config);
    }

    private static <C extends FeatureConfiguration> Feature<C> register(String id, Feature<C> feature) {
        BY_ID.put(ResourceLocation.withDefaultNamespace(id), feature);
        return feature;
    }

    public MapCodec<ConfiguredFeature<FC, Feature<FC>>> configuredCodec() { return configuredCodec; }

    public abstract boolean place(FC config, WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos pos);
}
