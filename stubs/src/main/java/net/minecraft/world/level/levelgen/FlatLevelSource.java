// Host stand-in, not the real FlatLevelSource: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.MapCodec;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.FixedBiomeSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;

/** A superflat generator: its layers from the bottom, one biome. */
public class FlatLevelSource extends ChunkGenerator {
    public static final MapCodec<FlatLevelSource> CODEC = FlatLevelGeneratorSettings.CODEC.fieldOf("settings").xmap(FlatLevelSource::new, FlatLevelSource::settings);
    private final FlatLevelGeneratorSettings settings;

    public FlatLevelSource(FlatLevelGeneratorSettings settings) {
        super(new FixedBiomeSource(settings.getBiome()));
        this.settings = settings;
    }

    public FlatLevelGeneratorSettings settings() { return settings; }

    @Override protected MapCodec<? extends ChunkGenerator> codec() { return CODEC; }

    @Override public int getSeaLevel() { return -63; }


    @Override protected BlockState blockAt(int y, LevelHeightAccessor level) { return settings.getLayer(y - level.getMinBuildHeight()); }
}
