// Host stand-in, not the real Structure: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryCodecs;
import net.minecraft.resources.RegistryFileCodec;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/** A kind of structure: where it may go (its generation point) and the pieces it lays out there. */
public abstract class Structure {
    public static final Codec<Structure> DIRECT_CODEC = BuiltInRegistries.STRUCTURE_TYPE.byNameCodec().dispatch(Structure::type, StructureType::codec);
    public static final Codec<Holder<Structure>> CODEC = RegistryFileCodec.create(Registries.STRUCTURE, DIRECT_CODEC);
    protected final StructureSettings settings;

    protected Structure(StructureSettings settings) { this.settings = settings; }

    public static <S extends Structure> RecordCodecBuilder<S, StructureSettings> settingsCodec(RecordCodecBuilder.Instance<S> i) {
        return StructureSettings.CODEC.forGetter(s -> s.settings);
    }

    /** A structure codec with only the settings. */
    public static <S extends Structure> MapCodec<S> simpleCodec(java.util.function.Function<StructureSettings, S> factory) {
        return RecordCodecBuilder.mapCodec(i -> i.group(settingsCodec(i)).apply(i, factory));
    }

    public HolderSet<Biome> biomes() { return settings.biomes(); }

    public Map<MobCategory, StructureSpawnOverride> spawnOverrides() { return settings.spawnOverrides(); }

    public GenerationStep.Decoration step() { return settings.step(); }

    public TerrainAdjustment terrainAdaptation() { return settings.terrainAdaptation(); }

    /** Finds the structure's generation point near the chunk and lays out its pieces; an invalid start when there is none. */
    public StructureStart generate(RegistryAccess registryAccess, ChunkGenerator generator, BiomeSource biomeSource, RandomState randomState,
            StructureTemplateManager templates, long seed, ChunkPos chunk, int references, LevelHeightAccessor heightAccessor,
            Predicate<Holder<Biome>> validBiome) {
        // This seed mix is the stub's own: the game seeds the context's random with its
        // large-feature seed from the world seed and chunk, so the same seed and chunk will not
        // give the game's positions here.
        RandomSource random = RandomSource.create(seed ^ chunk.toLong() * 341873128712L);
        GenerationContext context = new GenerationContext(registryAccess, generator, biomeSource, randomState, templates, random, seed, chunk, heightAccessor, validBiome);
        Optional<GenerationStub> stub = findGenerationPoint(context)
                .filter(s -> validBiome.test(biomeSource.getNoiseBiome(s.position().getX() >> 2, s.position().getY() >> 2, s.position().getZ() >> 2, randomState.sampler())));
        if (stub.isPresent()) {
            StructureStart start = new StructureStart(this, chunk, references, stub.get().getPiecesBuilder().build());
            if (start.isValid()) return start;
        }
        return StructureStart.INVALID_START;
    }

    protected abstract Optional<GenerationStub> findGenerationPoint(GenerationContext context);

    public abstract StructureType<?> type();

    public record GenerationContext(RegistryAccess registryAccess, ChunkGenerator chunkGenerator, BiomeSource biomeSource, RandomState randomState,
            StructureTemplateManager structureTemplateManager, RandomSource random, long seed, ChunkPos chunkPos,
            LevelHeightAccessor heightAccessor, Predicate<Holder<Biome>> validBiome) {
    }

    /** Where the structure goes and how it lays out its pieces. */
    public record GenerationStub(BlockPos position, Either<Consumer<StructurePiecesBuilder>, StructurePiecesBuilder> generator) {
        public GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) { this(position, Either.left(generator)); }

        public StructurePiecesBuilder getPiecesBuilder() {
            return generator.map(c -> {
                StructurePiecesBuilder b = new StructurePiecesBuilder();
                c.accept(b);
                return b;
            }, b -> b);
        }
    }

    public record StructureSettings(HolderSet<Biome> biomes, Map<MobCategory, StructureSpawnOverride> spawnOverrides,
            GenerationStep.Decoration step, TerrainAdjustment terrainAdaptation) {
        public static final MapCodec<StructureSettings> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                RegistryCodecs.homogeneousList(Registries.BIOME).fieldOf("biomes").forGetter(StructureSettings::biomes),
                Codec.unboundedMap(MobCategory.CODEC, StructureSpawnOverride.CODEC).fieldOf("spawn_overrides").forGetter(StructureSettings::spawnOverrides),
                GenerationStep.Decoration.CODEC.fieldOf("step").forGetter(StructureSettings::step),
                TerrainAdjustment.CODEC.optionalFieldOf("terrain_adaptation", TerrainAdjustment.NONE).forGetter(StructureSettings::terrainAdaptation)
        ).apply(i, StructureSettings::new));
    }
}
