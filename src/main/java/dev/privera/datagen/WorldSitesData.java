/*
 * Generates the data for the world sites, looping over every Site constant. For each site it
 * registers a SiteStructure and a random-spread structure set. It writes the biome tag those
 * structures read, built from biomes(site). It produces loot tables for site chests, trial
 * rewards, per-specialty quest gifts and the resident's drops, and it builds the block state
 * models for the rune stone, the sealed chest and the trial blocks. The tag key site.biomes()
 * links structures() to BiomeTags: a biome reaches a structure only if it is listed in
 * biomes(site).
 */
package dev.privera.datagen;

import dev.privera.home.HomeItems;
import dev.privera.item.ModItems;
import dev.privera.site.SealedChestBlock;
import dev.privera.site.Site;
import dev.privera.site.SiteQuests;
import dev.privera.site.SiteRegistry;
import dev.privera.site.SiteStructure;
import dev.privera.site.TrialBlock;
import dev.privera.specialty.Specialty;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.data.loot.LootTableProvider;
import net.minecraft.data.loot.LootTableSubProvider;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.TerrainAdjustment;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadType;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;
import net.neoforged.neoforge.client.model.generators.ConfiguredModel;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/**
 * Sistema "Sites do Mundo".
 *
 * <p>Estruturas, conjuntos de posicionamento, tags de bioma, loot tables (baús,
 * presentes de quest, residente) e modelos dos blocos temáticos.
 */
public final class WorldSitesData {
    /**
     * Holds only static datagen helpers and nested providers, so it is never instantiated.
     */
    private WorldSitesData() {
    }

    /**
     * Registers one SiteStructure per Site under site.structureKey(). It passes no spawn overrides
     * (Map.of()), places the structure in the surface-structure step and leaves the terrain
     * unadjusted. The Site itself goes to SiteStructure, so one structure class serves every site.
     */
    static void structures(BootstrapContext<Structure> ctx) {
        // getOrThrow on this lookup resolves the site's biome tag key to a holder set and fails
        // the bootstrap if the key cannot be found.
        var biomes = ctx.lookup(Registries.BIOME);
        for (var site : Site.values()) {
            ctx.register(site.structureKey(), new SiteStructure(new Structure.StructureSettings(
                    biomes.getOrThrow(site.biomes()), Map.of(),
                    GenerationStep.Decoration.SURFACE_STRUCTURES, TerrainAdjustment.NONE), site));
        }
    }

    /**
     * Pairs each site's structure with vanilla random-spread placement. Each spacing-sized grid
     * cell, measured in chunks, gets one candidate. With LINEAR, the offset per axis is drawn from
     * 0 to spacing minus separation minus 1. For example, spacing 32 and separation 8 give offsets
     * 0 to 23. Vanilla rejects a separation that is not smaller than spacing. The salt seeds the
     * offset, so sites with equal spacing still land at different places in their cells.
     */
    static void structureSets(BootstrapContext<StructureSet> ctx) {
        var structures = ctx.lookup(Registries.STRUCTURE);
        for (var site : Site.values()) {
            // The structure is looked up by the same structureKey() that structures() registers,
            // so the two loops must stay in step for every Site.
            ctx.register(site.setKey(), new StructureSet(structures.getOrThrow(site.structureKey()),
                    new RandomSpreadStructurePlacement(site.spacing(), site.separation(),
                            RandomSpreadType.LINEAR, site.salt())));
        }
    }

    /** Biomas onde cada sítio nasce. */
    public static List<ResourceKey<Biome>> biomes(Site site) {
        // The switch expression has no default, so a new Site constant will not compile until it
        // gets a case here. Lists overlap: MEADOW, PLAINS, FOREST, SWAMP and others serve several
        // sites, so more than one structure can be eligible in the same biome.
        return switch (site) {
            case GARDEN -> List.of(Biomes.PLAINS, Biomes.SUNFLOWER_PLAINS,
                    Biomes.FLOWER_FOREST, Biomes.FOREST, Biomes.BIRCH_FOREST, Biomes.MEADOW);
            case SANCTUARY -> List.of(Biomes.WINDSWEPT_HILLS, Biomes.WINDSWEPT_GRAVELLY_HILLS,
                    Biomes.WINDSWEPT_FOREST, Biomes.SAVANNA_PLATEAU, Biomes.WINDSWEPT_SAVANNA);
            case OBSERVATORY -> List.of(Biomes.TAIGA, Biomes.SNOWY_TAIGA,
                    Biomes.OLD_GROWTH_PINE_TAIGA, Biomes.OLD_GROWTH_SPRUCE_TAIGA, Biomes.MEADOW);
            case CEMETERY -> List.of(Biomes.DARK_FOREST, Biomes.SWAMP);
            case ALCHEMIST -> List.of(Biomes.SWAMP, Biomes.MANGROVE_SWAMP);
            case CIRCLE -> List.of(Biomes.PLAINS, Biomes.FOREST, Biomes.BIRCH_FOREST,
                    Biomes.OLD_GROWTH_BIRCH_FOREST, Biomes.DARK_FOREST, Biomes.TAIGA,
                    Biomes.MEADOW, Biomes.CHERRY_GROVE, Biomes.FLOWER_FOREST);
        };
    }

    /**
     * Both providers are added with the server flag, so they run only when server data is
     * generated. The tag provider is built against the `full` lookup, and the loot provider
     * against `lookup`.
     */
    public static void providers(DataGenerator gen, PackOutput out,
                                 CompletableFuture<HolderLookup.Provider> lookup,
                                 CompletableFuture<HolderLookup.Provider> full,
                                 ExistingFileHelper files, boolean server) {
        gen.addProvider(server, new BiomeTags(out, full, files));
        gen.addProvider(server, loot(out, lookup));
    }

    /**
     * Writes one biome tag per site under the privera namespace.
     */
    static final class BiomeTags extends TagsProvider<Biome> {
        /**
         * The ExistingFileHelper passed in is handed on to TagsProvider together with the mod
         * namespace.
         */
        BiomeTags(PackOutput output, CompletableFuture<HolderLookup.Provider> lookup, ExistingFileHelper files) {
            super(output, Registries.BIOME, lookup, "privera", files);
        }

        @Override
        protected void addTags(HolderLookup.Provider provider) {
            // Each site's tag key is filled with the biomes from biomes(site). This is the only
            // place those keys get members, so removing a biome here removes it from the
            // structure's allowed biomes.
            for (var site : Site.values()) {
                // tag() returns a builder for the key site.biomes(), and add appends one biome key
                // per call.
                var tag = tag(site.biomes());
                for (var biome : biomes(site)) tag.add(biome);
            }
        }

        @Override
        public String getName() {
            return "Privera world sites biome tags";
        }
    }

    /**
     * Wraps a LootTableProvider that has no required-table set and three sub-providers, each bound
     * to its context: Chests to CHEST, Gifts to GIFT, Resident to ENTITY. The anonymous
     * DataProvider forwards run unchanged, so the only difference from the inner provider is the
     * name it reports.
     */
    static DataProvider loot(PackOutput output, CompletableFuture<HolderLookup.Provider> lookup) {
        var inner = new LootTableProvider(output, Set.of(), List.of(
                new LootTableProvider.SubProviderEntry(Chests::new, LootContextParamSets.CHEST),
                new LootTableProvider.SubProviderEntry(Gifts::new, LootContextParamSets.GIFT),
                new LootTableProvider.SubProviderEntry(Resident::new, LootContextParamSets.ENTITY)), lookup);
        return new DataProvider() {
            @Override
            public java.util.concurrent.CompletableFuture<?> run(CachedOutput cache) {
                return inner.run(cache);
            }

            @Override
            public String getName() {
                return "Privera world sites loot";
            }
        };
    }

    /** item com contagem aleatória e peso relativo de escolha (vanilla LootPool). */
    static LootPoolSingletonContainer.Builder<?> item(ItemLike item, float min, float max, int weight) {
        // Builds one pool entry whose weight is relative to the other entries in the same pool and
        // whose count is drawn uniformly from min to max. For example, in a pool weighted 10, 10,
        // 10 and 8, a weight-8 entry wins a roll with chance 8/38. With item(x, 2, 5, w), each win
        // yields 2 to 5 of x.
        return LootItem.lootTableItem(item).setWeight(weight)
                .apply(SetItemCountFunction.setCount(UniformGenerator.between(min, max)));
    }

    /**
     * Starts a pool that rolls a uniform number of times between min and max. For example,
     * rolls(3, 6) draws 3 to 6 entries, each picked by weight as in item().
     */
    static LootPool.Builder rolls(float min, float max) {
        return LootPool.lootPool().setRolls(UniformGenerator.between(min, max));
    }

    /**
     * Chest and trial-reward tables for each site, keyed by site.chestLoot() and site.trialLoot().
     * Every chest table begins with the shared emerald pool and adds one themed pool that rolls 3
     * to 6 times, or 3 to 5 for the Circle. The rarest entries have weight 1 or 2. In the Garden
     * pool the weights sum to 77, so SEMENTE_ANCIA wins a roll with chance 2/77, about 2.6%.
     */
    record Chests(HolderLookup.Provider registries) implements LootTableSubProvider {
        /**
         * Trial tables skip the emerald pool. The Sanctuary and Cemetery trial tables open with a
         * pool that has no rolls set, which rolls once by default and is gated by a random-chance
         * condition on the whole pool: 0.5 for the aegis and 0.4 for the condensed soul. In the
         * Sanctuary trial pool the weights sum to 35, so the totem wins each of its 4 to 6 rolls
         * with chance 1/35.
         */
        @Override
        public void generate(BiConsumer<ResourceKey<LootTable>, LootTable.Builder> out) {
            // This pool has one roll and a single weight-1 entry, so every chest that uses it
            // yields exactly 1 to 4 emeralds.
            var emerald = rolls(1, 1).add(item(Items.EMERALD, 1, 4, 1));
            // Jardim — ervas, mudas e sementes.
            out.accept(Site.GARDEN.chestLoot(), LootTable.lootTable()
                    .withPool(emerald)
                    .withPool(rolls(3, 6)
                            .add(item(ModItems.BELADONA.get(), 2, 5, 10))
                            .add(item(ModItems.MANDRAGORA.get(), 2, 5, 10))
                            .add(item(ModItems.ERVA_LUNAR.get(), 2, 5, 10))
                            .add(item(Items.OAK_SAPLING, 1, 3, 8))
                            .add(item(Items.BIRCH_SAPLING, 1, 3, 6))
                            .add(item(Items.BONE_MEAL, 3, 8, 8))
                            .add(item(HomeItems.RAMO_DE_SALVIA.get(), 1, 3, 6))
                            .add(item(HomeItems.CAMOMILA_SECA.get(), 1, 3, 5))
                            .add(item(Items.SWEET_BERRIES, 2, 6, 6))
                            .add(item(Items.WHEAT_SEEDS, 3, 9, 6))
                            .add(item(ModItems.SEMENTE_ANCIA.get(), 1, 1, 2))));
            // Santuário — baú.
            out.accept(Site.SANCTUARY.chestLoot(), LootTable.lootTable()
                    .withPool(emerald)
                    .withPool(rolls(3, 6)
                            .add(item(ModItems.SAL_CONSAGRADO.get(), 2, 6, 10))
                            .add(item(Items.QUARTZ, 4, 10, 10))
                            .add(item(Items.IRON_INGOT, 2, 5, 8))
                            .add(item(SiteRegistry.PEDRA_RUNICA.get(), 2, 6, 6))
                            .add(item(ModItems.VELA_RITUALISTICA.get(), 1, 2, 5))
                            .add(item(Items.SHIELD, 1, 1, 2))
                            .add(item(ModItems.EGIDE_CRISTALIZADA.get(), 1, 1, 1))));
            // Santuário — prêmio da prova: égide com 50% de chance + tesouros.
            out.accept(Site.SANCTUARY.trialLoot(), LootTable.lootTable()
                    .withPool(LootPool.lootPool()
                            .add(item(ModItems.EGIDE_CRISTALIZADA.get(), 1, 1, 1))
                            .when(LootItemRandomChanceCondition.randomChance(0.5F)))
                    .withPool(rolls(4, 6)
                            .add(item(ModItems.SAL_CONSAGRADO.get(), 6, 12, 10))
                            .add(item(Items.DIAMOND, 1, 2, 4))
                            .add(item(Items.GOLD_INGOT, 3, 6, 8))
                            .add(item(Items.EMERALD, 4, 8, 8))
                            .add(item(Items.IRON_BLOCK, 1, 2, 4))
                            .add(item(Items.TOTEM_OF_UNDYING, 1, 1, 1))));
            // Observatório — baú.
            out.accept(Site.OBSERVATORY.chestLoot(), LootTable.lootTable()
                    .withPool(emerald)
                    .withPool(rolls(3, 6)
                            .add(item(Items.AMETHYST_SHARD, 3, 8, 10))
                            .add(item(ModItems.OLHO_DE_AMETISTA.get(), 1, 1, 3))
                            .add(item(Items.ENDER_PEARL, 1, 2, 5))
                            .add(item(Items.SPYGLASS, 1, 1, 3))
                            .add(item(Items.MAP, 1, 2, 5))
                            .add(item(ModItems.ERVA_LUNAR.get(), 2, 4, 6))
                            .add(item(Items.YELLOW_CANDLE, 1, 3, 6))
                            .add(item(Items.BOOK, 1, 3, 6))
                            .add(item(ModItems.BARALHO_DE_TARO.get(), 1, 1, 1))));
            // Cemitério — baú.
            out.accept(Site.CEMETERY.chestLoot(), LootTable.lootTable()
                    .withPool(emerald)
                    .withPool(rolls(3, 6)
                            .add(item(Items.BONE, 3, 8, 10))
                            .add(item(ModItems.FRAGMENTO_DE_ALMA.get(), 1, 3, 8))
                            .add(item(Items.SOUL_SAND, 2, 6, 8))
                            .add(item(Items.PURPLE_CANDLE, 1, 3, 6))
                            .add(item(ModItems.PAGINA_DE_LORE.get(), 1, 1, 3))
                            .add(item(Items.ROTTEN_FLESH, 2, 6, 6))
                            .add(item(Items.SOUL_TORCH, 2, 6, 5))));
            // Cemitério — prêmio da prova: alma condensada com 40% de chance + fragmentos em volume.
            out.accept(Site.CEMETERY.trialLoot(), LootTable.lootTable()
                    .withPool(LootPool.lootPool()
                            .add(item(ModItems.ALMA_CONDENSADA.get(), 1, 1, 1))
                            .when(LootItemRandomChanceCondition.randomChance(0.4F)))
                    .withPool(rolls(4, 6)
                            .add(item(ModItems.FRAGMENTO_DE_ALMA.get(), 4, 8, 10))
                            .add(item(ModItems.PAGINA_DE_LORE.get(), 1, 2, 6))
                            .add(item(Items.DIAMOND, 1, 2, 4))
                            .add(item(Items.GOLD_INGOT, 2, 5, 8))
                            .add(item(Items.EMERALD, 3, 7, 8))
                            .add(item(ModItems.RELICARIO_DE_ALMAS.get(), 1, 1, 2))
                            .add(item(ModItems.LIVRO_DE_CAGLIOSTRO.get(), 1, 1, 1))));
            // Alquimista — ingredientes de poção.
            out.accept(Site.ALCHEMIST.chestLoot(), LootTable.lootTable()
                    .withPool(emerald)
                    .withPool(rolls(3, 6)
                            .add(item(ModItems.FRASCO_VAZIO.get(), 2, 5, 10))
                            .add(item(ModItems.ESSENCIA_ALQUIMICA.get(), 1, 2, 4))
                            .add(item(Items.NETHER_WART, 3, 8, 10))
                            .add(item(Items.GLISTERING_MELON_SLICE, 1, 3, 6))
                            .add(item(Items.SPIDER_EYE, 2, 4, 8))
                            .add(item(Items.SUGAR, 3, 8, 6))
                            .add(item(Items.BLAZE_POWDER, 1, 2, 3))
                            .add(item(Items.GLOWSTONE_DUST, 2, 5, 5))
                            .add(item(Items.RED_MUSHROOM, 1, 4, 5))));
            // Círculo — um item puro de uma especialidade sorteada.
            var pure = LootPool.lootPool().setRolls(ConstantValue.exactly(1));
            // Adds one entry per Specialty with default weight 1 and count 1, so with n
            // specialties each pure item has chance 1/n on the single roll. This pool is used only
            // by the Circle trial table, so the Circle chest itself never yields a pure item.
            for (var specialty : Specialty.values()) pure.add(LootItem.lootTableItem(specialty.pure()));
            // The Circle chest has a smaller themed pool than the other sites. It rolls 3 to 5
            // times over six entries weighted 8, 10, 6, 2, 5 and 5, summing to 36.
            out.accept(Site.CIRCLE.chestLoot(), LootTable.lootTable()
                    .withPool(emerald)
                    .withPool(rolls(3, 5)
                            .add(item(Items.PURPLE_CANDLE, 1, 3, 8))
                            .add(item(Items.GOLD_NUGGET, 4, 10, 10))
                            .add(item(Items.ALLIUM, 1, 3, 6))
                            .add(item(ModItems.PAGINA_DE_LORE.get(), 1, 1, 2))
                            .add(item(ModItems.VELA_RITUALISTICA.get(), 1, 2, 5))
                            .add(item(ModItems.SAL_CONSAGRADO.get(), 1, 3, 5))));
            // Círculo — prêmio da prova: item puro + artefatos.
            out.accept(Site.CIRCLE.trialLoot(), LootTable.lootTable()
                    .withPool(pure)
                    .withPool(rolls(3, 5)
                            .add(item(Items.EMERALD, 5, 10, 10))
                            .add(item(Items.DIAMOND, 1, 3, 5))
                            .add(item(ModItems.ESSENCIA_CRISTALIZADA.get(), 1, 2, 6))
                            .add(item(ModItems.SINO_DO_COVEN.get(), 1, 1, 2))
                            .add(item(ModItems.GRIMORIO_DO_COVEN.get(), 1, 1, 2))));
        }
    }

    /** Recompensa de quest por especialidade: esmeraldas + pool temático. */
    record Gifts(HolderLookup.Provider registries) implements LootTableSubProvider {
        /**
         * Writes one table per specialty, keyed by SiteQuests.rewardLoot(specialty). Each table
         * has a fixed pool of 2 to 5 emeralds plus a theme pool that rolls once or twice.
         */
        @Override
        public void generate(BiConsumer<ResourceKey<LootTable>, LootTable.Builder> out) {
            // Every theme pool starts with the refined item (weight 3, count 1) and 4 to 8 raw
            // items (weight 6). Each listed case adds two more entries. For GREEN, the weights are
            // 3, 6, 5 and 2, so the refined item wins a roll with chance 3/16.
            for (var specialty : Specialty.values()) {
                var theme = rolls(1, 2)
                        .add(item(specialty.refined(), 1, 1, 3))
                        .add(item(specialty.raw(), 4, 8, 6));
                // A specialty without a case here falls to the empty default and keeps only
                // refined and raw, with chances 3/9 and 6/9 per roll.
                switch (specialty) {
                    case GREEN -> theme.add(item(Items.BONE_MEAL, 6, 12, 5))
                            .add(item(ModItems.SEMENTE_ANCIA.get(), 1, 2, 2));
                    case PROTECTION -> theme.add(item(Items.IRON_INGOT, 3, 6, 5))
                            .add(item(SiteRegistry.PEDRA_RUNICA.get(), 4, 8, 3));
                    case DIVINATION -> theme.add(item(Items.ENDER_PEARL, 1, 2, 4))
                            .add(item(Items.SPYGLASS, 1, 1, 2));
                    case SPIRIT -> theme.add(item(Items.EXPERIENCE_BOTTLE, 2, 4, 4))
                            .add(item(Items.SOUL_LANTERN, 1, 2, 3));
                    case POTIONS -> theme.add(item(ModItems.FRASCO_VAZIO.get(), 3, 6, 5))
                            .add(item(Items.BLAZE_POWDER, 2, 4, 3));
                    default -> { }
                }
                out.accept(SiteQuests.rewardLoot(specialty), LootTable.lootTable()
                        .withPool(rolls(1, 1).add(item(Items.EMERALD, 2, 5, 1)))
                        .withPool(theme));
            }
        }
    }

    /** Loot da bruxa residente: ervas e frascos. */
    record Resident(HolderLookup.Provider registries) implements LootTableSubProvider {
        /**
         * The table key is the resident entity type's own default loot table, so these drops
         * replace whatever that key would otherwise hold. The table is generated under the ENTITY
         * context.
         */
        @Override
        public void generate(BiConsumer<ResourceKey<LootTable>, LootTable.Builder> out) {
            // One pool rolls once or twice over four entries of equal weight, each with chance 1/4
            // per roll, and each win gives 1 or 2 items.
            out.accept(SiteRegistry.BRUXA_RESIDENTE.get().getDefaultLootTable(), LootTable.lootTable()
                    .withPool(rolls(1, 2)
                            .add(item(ModItems.BELADONA.get(), 1, 2, 1))
                            .add(item(ModItems.MANDRAGORA.get(), 1, 2, 1))
                            .add(item(ModItems.ERVA_LUNAR.get(), 1, 2, 1))
                            .add(item(Items.GLASS_BOTTLE, 1, 2, 1))));
        }
    }

    /**
     * Builds block states and models through the mod's block state provider. The rune stone uses
     * one texture on all faces. The sealed chest has two orientable models that share side and top
     * textures and differ only in the front texture.
     */
    static void blocks(ModBlockStateProvider p) {
        var m = p.models();
        p.simpleBlock(SiteRegistry.PEDRA_RUNICA.get(),
                m.cubeAll("pedra_runica", p.modLoc("block/pedra_runica")));
        var sealed = m.orientable("arca_selada", p.modLoc("block/arca_selada_side"),
                p.modLoc("block/arca_selada_front"), p.modLoc("block/arca_selada_top"));
        var open = m.orientable("arca_selada_aberta", p.modLoc("block/arca_selada_side"),
                p.modLoc("block/arca_selada_front_aberta"), p.modLoc("block/arca_selada_top"));
        // horizontalBlock rotates the chosen model by the block's horizontal facing, so the block
        // must have that property as well as SEALED. A state with SEALED true gets the closed
        // model, and false gets the open one.
        p.horizontalBlock(SiteRegistry.ARCA_SELADA.get(),
                state -> state.getValue(SealedChestBlock.SEALED) ? sealed : open);
        // Blocos de prova: topo/lado/base + variante vencida, escolhida pela propriedade WON.
        for (var holder : SiteRegistry.trialBlocks()) {
            // Texture names follow from the registry path. A trial block whose path is p reads
            // p_side, p_bottom and p_top, and its won variant reads p_side_vencida and
            // p_top_vencida, so these files must exist under those exact names.
            var name = holder.getId().getPath();
            var base = m.cubeBottomTop(name, p.modLoc("block/" + name + "_side"),
                    p.modLoc("block/" + name + "_bottom"), p.modLoc("block/" + name + "_top"));
            // The won model reuses the plain bottom texture and swaps only side and top. It is
            // registered as the path plus "_vencida", so its name never clashes with the base
            // model.
            var broken = m.cubeBottomTop(name + "_vencida", p.modLoc("block/" + name + "_side_vencida"),
                    p.modLoc("block/" + name + "_bottom"), p.modLoc("block/" + name + "_top_vencida"));
            // forAllStates maps every block state, but only WON is read and no rotation is
            // applied. Any other properties on the block all share the same two models.
            p.getVariantBuilder(holder.get()).forAllStates(state -> ConfiguredModel.builder()
                    .modelFile(state.getValue(TrialBlock.WON) ? broken : base).build());
        }
    }
}
