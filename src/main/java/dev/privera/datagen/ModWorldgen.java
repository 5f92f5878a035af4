/*
 * Builds the mod's data-driven registry entries for data generation: builder() chains one
 * bootstrap per registry into a RegistrySetBuilder, and each bootstrap registers entries into its
 * BootstrapContext. Bootstraps reach entries of other registries by key through ctx.lookup and
 * getOrThrow. Herb blocks flow from configured features to placed features to biome modifiers, the
 * Wundagore structure feeds its structure set, and the road dimension type and biome feed its
 * level stem. The static keys are what tie these steps together, so a key changed on one side
 * leaves the other side's getOrThrow pointing at nothing.
 */
package dev.privera.datagen;

import dev.privera.Privera;
import dev.privera.block.ModBlocks;
import dev.privera.enchantment.ModEnchantments;
import dev.privera.entity.ModEntities;
import dev.privera.gadget.TarotCard;
import dev.privera.registry.ModDamageTypes;
import dev.privera.witchroad.RoadDimension;
import dev.privera.world.ModStructures;
import dev.privera.world.WundagoreStructure;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalLong;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.data.worldgen.placement.PlacementUtils;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.random.WeightedRandomList;
import net.minecraft.util.valueproviders.ConstantInt;
import net.minecraft.world.damagesource.DamageScaling;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.AmbientMoodSettings;
import net.minecraft.world.level.biome.AmbientParticleSettings;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.BiomeSpecialEffects;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.dimension.BuiltinDimensionTypes;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.RandomPatchConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.SimpleBlockConfiguration;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;
import net.minecraft.world.level.levelgen.placement.BiomeFilter;
import net.minecraft.world.level.levelgen.placement.InSquarePlacement;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.minecraft.world.level.levelgen.placement.RarityFilter;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureSpawnOverride;
import net.minecraft.world.level.levelgen.structure.TerrainAdjustment;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadType;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.common.world.BiomeModifiers;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Geração de mundo data-driven — tudo num bootstrap só.
 *
 * • Dano: os DamageTypes das magias e do Caminho.
 * • Flora: beladona, mandrágora e erva‑lunar em manchas, por bioma.
 * • Bruxa errante: spawna só na floresta escura.
 * • O Caminho (dimensão) e a Wundagore (estrutura).
 */
public final class ModWorldgen {

    /**
     * Only static members; never instantiated.
     */
    private ModWorldgen() {}

    /* ── Flora ── */

    public static final ResourceKey<ConfiguredFeature<?, ?>> BELADONA_CF = cf("beladona");
    /**
     * A configured feature and its placed feature share the same path ("mandragora") but live in
     * different registries, so the two keys do not clash.
     */
    public static final ResourceKey<ConfiguredFeature<?, ?>> MANDRAGORA_CF = cf("mandragora");
    public static final ResourceKey<ConfiguredFeature<?, ?>> ERVA_LUNAR_CF = cf("erva_lunar");
    /**
     * Placed keys are looked up by biomeModifiers; configured keys are looked up by placed.
     */
    public static final ResourceKey<PlacedFeature> BELADONA_PF = pf("beladona");
    public static final ResourceKey<PlacedFeature> MANDRAGORA_PF = pf("mandragora");
    public static final ResourceKey<PlacedFeature> ERVA_LUNAR_PF = pf("erva_lunar");

    /* ── Wundagore ── */

    public static final int WUNDAGORE_SPACING = 48;
    /**
     * Used with WUNDAGORE_SPACING in a LINEAR random spread: each 48×48-chunk cell gets one
     * candidate, offset by a random value from 0 to 27 (48 − 20 − 1). Neighbouring candidates
     * along one axis are therefore at least 21 chunks apart, for example 27 in one cell and 48 + 0
     * in the next. Separation must stay below spacing.
     */
    public static final int WUNDAGORE_SEPARATION = 20;
    /**
     * Salt mixed into the placement seed so Wundagore candidates fall on a grid independent of
     * other structure sets with the same spacing.
     */
    public static final int WUNDAGORE_SALT = 20260926;

    /**
     * Namespaced key in the configured-feature registry under the mod's namespace.
     */
    private static ResourceKey<ConfiguredFeature<?, ?>> cf(String id) {
        return ResourceKey.create(Registries.CONFIGURED_FEATURE, Privera.id(id));
    }

    /**
     * Same as cf, but in the placed-feature registry.
     */
    private static ResourceKey<PlacedFeature> pf(String id) {
        return ResourceKey.create(Registries.PLACED_FEATURE, Privera.id(id));
    }

    /**
     * Each add pairs a registry with the bootstrap that fills it. TarotCards and ModEnchantments
     * bring their own bootstraps. Entries looked up across registries, such as a stem's dimension
     * type or biome, must be registered by some bootstrap here or already exist in the registry
     * lookup.
     */
    public static RegistrySetBuilder builder() {
        return new RegistrySetBuilder()
                .add(Registries.DAMAGE_TYPE, ModWorldgen::damageTypes)
                .add(Registries.CONFIGURED_FEATURE, ModWorldgen::configured)
                .add(Registries.PLACED_FEATURE, ModWorldgen::placed)
                .add(NeoForgeRegistries.Keys.BIOME_MODIFIERS, ModWorldgen::biomeModifiers)
                // As cartas de tarô como datapack.
                .add(TarotCard.REGISTRY, TarotCards::bootstrap)
                // A Wundagore (cidadela do coven) — espaçamento de 48 chunks.
                .add(Registries.STRUCTURE, ModWorldgen::structures)
                .add(Registries.STRUCTURE_SET, ModWorldgen::structureSets)
                // Os encantamentos (data-driven).
                .add(Registries.ENCHANTMENT, ModEnchantments::bootstrap)
                // O Caminho — a dimensão.
                .add(Registries.DIMENSION_TYPE, ModWorldgen::dimensionTypes)
                .add(Registries.BIOME, ModWorldgen::biomes)
                .add(Registries.LEVEL_STEM, ModWorldgen::levelStems);
    }

    /**
     * O Caminho: hora fixa, sem luz do céu, com teto, ambiente quase escuro.
     */
    private static void dimensionTypes(BootstrapContext<DimensionType> ctx) {
        // Nether effects give the sky rendering. Monster settings are not piglin-safe, have no
        // raids, and use a constant light test of 0 with a block light limit of 0. Height and
        // logical height of 256 start at minY 0.
        ctx.register(RoadDimension.TYPE, new DimensionType(
                OptionalLong.of(18000L),    // fixedTime — sempre meia-noite
                false,                      // hasSkylight
                true,                       // hasCeiling
                false, false,               // ultrawarm, natural
                1.0,                        // coordinateScale
                false, false,               // bedWorks, respawnAnchorWorks
                0, 256, 256,                // minY, height, logicalHeight
                BlockTags.INFINIBURN_OVERWORLD,
                BuiltinDimensionTypes.NETHER_EFFECTS,
                0.06F,                      // ambientLight — escuro quase pleno
                new DimensionType.MonsterSettings(false, false, ConstantInt.of(0), 0)));
    }

    /**
     * Registers the single biome the road dimension uses.
     */
    private static void biomes(BootstrapContext<Biome> ctx) {
        BiomeSpecialEffects effects = new BiomeSpecialEffects.Builder()
                .fogColor(0x2A1E2E)
                .skyColor(0x1A1020)
                .waterColor(0x3A5A6A)
                .waterFogColor(0x1A2A30)
                .foliageColorOverride(0xD8782A)
                .grassColorOverride(0xA8863A)
                // Cinza caindo: as cinzas do Caminho.
                .ambientParticle(new AmbientParticleSettings(ParticleTypes.WHITE_ASH, 0.006F))
                .ambientMoodSound(AmbientMoodSettings.LEGACY_CAVE_SETTINGS)
                .build();

        // Empty spawn and generation settings mean the biome adds no mobs and no features by
        // itself.
        ctx.register(RoadDimension.BIOME, new Biome.BiomeBuilder()
                .hasPrecipitation(false)
                .temperature(0.6F)
                .downfall(0.3F)
                .specialEffects(effects)
                .mobSpawnSettings(new MobSpawnSettings.Builder().build()) // nenhum mob spawna
                .generationSettings(new BiomeGenerationSettings.PlainBuilder().build())
                .build());
    }

    /**
     * Needs RoadDimension.TYPE and RoadDimension.BIOME to be registered, since both are fetched
     * with getOrThrow.
     */
    private static void levelStems(BootstrapContext<LevelStem> ctx) {
        // FlatLevelSource sem camadas e sem estruturas: só o bioma do Caminho.
        var types = ctx.lookup(Registries.DIMENSION_TYPE);
        var biomes = ctx.lookup(Registries.BIOME);
        // The empty direct HolderSet is an explicit, empty structure-override set, so no
        // structures are placed. The empty layer list leaves every column as air.
        FlatLevelGeneratorSettings settings = new FlatLevelGeneratorSettings(
                Optional.of(HolderSet.direct()),
                biomes.getOrThrow(RoadDimension.BIOME),
                List.of());
        ctx.register(RoadDimension.STEM,
                new LevelStem(types.getOrThrow(RoadDimension.TYPE), new FlatLevelSource(settings)));
    }

    /**
     * Registers Wundagore and then delegates the remaining structures to WorldSitesData, which
     * uses the same context.
     */
    private static void structures(BootstrapContext<Structure> ctx) {
        // Biome lookup used to resolve the HAS_WUNDAGORE key into the set of biomes the structure
        // may start in.
        var biomes = ctx.lookup(Registries.BIOME);
        // Monstros que spawnam dentro das peças da Wundagore.
        Map<MobCategory, StructureSpawnOverride> spawns = Map.of(
                MobCategory.MONSTER,
                new StructureSpawnOverride(
                        StructureSpawnOverride.BoundingBoxType.PIECE,
                        WeightedRandomList.create(
                                new MobSpawnSettings.SpawnerData(
                                        ModEntities.CONDENADO.get(), 10, 1, 3),
                                new MobSpawnSettings.SpawnerData(
                                        ModEntities.CULTISTA_DE_CHTHON.get(), 10, 1, 2))));
        // SURFACE_STRUCTURES is the generation step, and TerrainAdjustment.NONE leaves the terrain
        // around the pieces unchanged. The spawn override only applies inside piece bounding boxes
        // (PIECE). Both mobs have weight 10, so each is picked half the time, in groups of 1–3 and
        // 1–2. The .get() calls need the entity registry to be filled before this bootstrap runs.
        ctx.register(ModStructures.WUNDAGORE_KEY, new WundagoreStructure(
                new Structure.StructureSettings(
                        biomes.getOrThrow(ModStructures.HAS_WUNDAGORE),
                        spawns,
                        GenerationStep.Decoration.SURFACE_STRUCTURES,
                        TerrainAdjustment.NONE)));
        // As demais estruturas do mundo.
        WorldSitesData.structures(ctx);
    }

    private static void structureSets(BootstrapContext<StructureSet> ctx) {
        // Looks up the structure registry so the set can point at WUNDAGORE_KEY, which structures
        // registers.
        HolderGetter<Structure> structures = ctx.lookup(Registries.STRUCTURE);
        ctx.register(ModStructures.WUNDAGORE_SET, new StructureSet(
                structures.getOrThrow(ModStructures.WUNDAGORE_KEY),
                new RandomSpreadStructurePlacement(
                        WUNDAGORE_SPACING, WUNDAGORE_SEPARATION,
                        RandomSpreadType.LINEAR, WUNDAGORE_SALT)));
        // WorldSitesData adds its own sets into the same context after Wundagore.
        WorldSitesData.structureSets(ctx);
    }

    /**
     * The message id is the suffix of the death-message translation key. The float is hunger
     * exhaustion added to the victim.
     */
    private static void damageTypes(BootstrapContext<DamageType> ctx) {
        // Rajadas: escalam com a dificuldade só quando causadas por um mob.
        ctx.register(ModDamageTypes.RAJADA, new DamageType("privera.rajada",
                DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F));
        // Same scaling and exhaustion as RAJADA, but a separate message id.
        ctx.register(ModDamageTypes.RAJADA_VERDADEIRA, new DamageType("privera.rajada_verdadeira",
                DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F));
        // The two-argument constructor keeps the default scaling,
        // WHEN_CAUSED_BY_LIVING_NON_PLAYER, and causes no exhaustion. DRENAGEM and MALDICAO work
        // the same way.
        ctx.register(ModDamageTypes.ESPINHOS, new DamageType("privera.espinhos", 0.0F));
        ctx.register(ModDamageTypes.DRENAGEM, new DamageType("privera.drenagem", 0.0F));
        // ALWAYS scales with difficulty whatever the source.
        ctx.register(ModDamageTypes.RUNA, new DamageType("privera.runa", DamageScaling.ALWAYS, 0.1F));
        ctx.register(ModDamageTypes.MALDICAO, new DamageType("privera.maldicao", 0.0F));
        ctx.register(ModDamageTypes.FEITICO,
                new DamageType("privera.feitico", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F));
        // NEVER: this damage does not scale with difficulty, and it adds no exhaustion.
        ctx.register(ModDamageTypes.CAMINHO,
                new DamageType("privera.caminho", DamageScaling.NEVER, 0.0F));
    }

    /**
     * Builds a patch config for one herb block.
     */
    private static RandomPatchConfiguration patch(Block block) {
        // There are 24 tries per patch, each offset −6..6 horizontally and −2..2 vertically.
        // onlyWhenEmpty skips positions that are not air, so patches never replace existing
        // blocks.
        return new RandomPatchConfiguration(24, 6, 2,
                PlacementUtils.onlyWhenEmpty(Feature.SIMPLE_BLOCK,
                        new SimpleBlockConfiguration(BlockStateProvider.simple(block))));
    }

    /**
     * Each herb is a FLOWER feature around its own patch; the blocks come from ModBlocks holders,
     * which must be bound when this runs.
     */
    private static void configured(BootstrapContext<ConfiguredFeature<?, ?>> ctx) {
        ctx.register(BELADONA_CF, new ConfiguredFeature<>(Feature.FLOWER, patch(ModBlocks.BELADONA.get())));
        ctx.register(MANDRAGORA_CF, new ConfiguredFeature<>(Feature.FLOWER, patch(ModBlocks.MANDRAGORA.get())));
        ctx.register(ERVA_LUNAR_CF, new ConfiguredFeature<>(Feature.FLOWER, patch(ModBlocks.ERVA_LUNAR.get())));
    }

    private static void placed(BootstrapContext<PlacedFeature> ctx) {
        // Resolves the configured features registered by configured, by key.
        HolderGetter<ConfiguredFeature<?, ?>> cfs = ctx.lookup(Registries.CONFIGURED_FEATURE);
        // Abundância moderada: 1 em ~12 chunks, espalhada.
        ctx.register(BELADONA_PF, new PlacedFeature(cfs.getOrThrow(BELADONA_CF), herbPlacement()));
        ctx.register(MANDRAGORA_PF, new PlacedFeature(cfs.getOrThrow(MANDRAGORA_CF), herbPlacement()));
        ctx.register(ERVA_LUNAR_PF, new PlacedFeature(cfs.getOrThrow(ERVA_LUNAR_CF), herbPlacement()));
    }

    /**
     * Order matters. Rarity gives each chunk a 1-in-12 chance first, so most chunks stop cheaply.
     * InSquarePlacement then picks a random x/z inside the chunk, and HEIGHTMAP moves it to the
     * surface. BiomeFilter drops positions whose biome does not list this feature, which is needed
     * because patches near a border can land in other biomes.
     */
    private static List<PlacementModifier> herbPlacement() {
        return List.of(
                RarityFilter.onAverageOnceEvery(12),
                InSquarePlacement.spread(),
                PlacementUtils.HEIGHTMAP,
                BiomeFilter.biome());
    }

    /**
     * Each modifier gets its own key in the mod namespace. The vanilla biomes come through the
     * biome lookup, and herb features are added at the VEGETAL_DECORATION step.
     */
    private static void biomeModifiers(BootstrapContext<BiomeModifier> ctx) {
        // Resolves the placed features registered by placed.
        HolderGetter<PlacedFeature> pfs = ctx.lookup(Registries.PLACED_FEATURE);
        // Biome lookup used to resolve the vanilla Biomes keys.
        HolderGetter<Biome> biomes = ctx.lookup(Registries.BIOME);

        // Bruxa errante: só na floresta escura.
        ctx.register(ResourceKey.create(NeoForgeRegistries.Keys.BIOME_MODIFIERS, Privera.id("bruxa_errante")),
                new BiomeModifiers.AddSpawnsBiomeModifier(
                        HolderSet.direct(biomes.getOrThrow(Biomes.DARK_FOREST)),
                        List.of(new MobSpawnSettings.SpawnerData(ModEntities.BRUXA_ERRANTE.get(), 4, 1, 1))));

        // Beladona: pântanos e floresta escura.
        ctx.register(ResourceKey.create(NeoForgeRegistries.Keys.BIOME_MODIFIERS, Privera.id("beladona")),
                new BiomeModifiers.AddFeaturesBiomeModifier(
                        HolderSet.direct(biomes.getOrThrow(Biomes.DARK_FOREST),
                                biomes.getOrThrow(Biomes.SWAMP), biomes.getOrThrow(Biomes.MANGROVE_SWAMP)),
                        HolderSet.direct(pfs.getOrThrow(BELADONA_PF)),
                        GenerationStep.Decoration.VEGETAL_DECORATION));

        // Mandrágora: bosques, planícies e floresta escura.
        ctx.register(ResourceKey.create(NeoForgeRegistries.Keys.BIOME_MODIFIERS, Privera.id("mandragora")),
                new BiomeModifiers.AddFeaturesBiomeModifier(
                        HolderSet.direct(biomes.getOrThrow(Biomes.FOREST),
                                biomes.getOrThrow(Biomes.BIRCH_FOREST),
                                biomes.getOrThrow(Biomes.PLAINS),
                                biomes.getOrThrow(Biomes.DARK_FOREST)),
                        HolderSet.direct(pfs.getOrThrow(MANDRAGORA_PF)),
                        GenerationStep.Decoration.VEGETAL_DECORATION));

        // Erva‑lunar: taigas e prado.
        ctx.register(ResourceKey.create(NeoForgeRegistries.Keys.BIOME_MODIFIERS, Privera.id("erva_lunar")),
                new BiomeModifiers.AddFeaturesBiomeModifier(
                        HolderSet.direct(biomes.getOrThrow(Biomes.TAIGA),
                                biomes.getOrThrow(Biomes.MEADOW),
                                biomes.getOrThrow(Biomes.SNOWY_TAIGA),
                                biomes.getOrThrow(Biomes.OLD_GROWTH_SPRUCE_TAIGA)),
                        HolderSet.direct(pfs.getOrThrow(ERVA_LUNAR_PF)),
                        GenerationStep.Decoration.VEGETAL_DECORATION));
    }
}
