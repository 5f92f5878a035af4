/*
 * Builds the loot-table data generator. create registers four sub-providers, each paired with the
 * loot context it is checked against: block tables for mod blocks, per-entity drop tables, a
 * witch-hut drop table written under LootInjection.CABANA_DE_BRUXA, and the chest tables. Each
 * sub-provider hands its builders to the consumer that LootTableProvider passes in. Nothing is
 * shared between them except the static item, entity and Specialty lists they read. The chest
 * tables come from the static roadLoot, so RoadChestLoot adds no logic of its own.
 */
package dev.privera.datagen;

import dev.privera.entity.ModEntities;
import dev.privera.item.ModItems;
import dev.privera.specialty.Specialty;
import dev.privera.witchroad.RoadLoot;
import dev.privera.world.LootInjection;
import dev.privera.world.WundagoreLoot;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.stream.Stream;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.loot.BlockLootSubProvider;
import net.minecraft.data.loot.EntityLootSubProvider;
import net.minecraft.data.loot.LootTableProvider;
import net.minecraft.data.loot.LootTableSubProvider;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Only a holder for the factory and the nested sub-providers. The private constructor blocks
 * instances.
 */
public final class ModLootProvider
{
    private ModLootProvider() {}

    public static LootTableProvider create(PackOutput output,
                                           CompletableFuture<HolderLookup.Provider> lookup)
    {
        // The empty Set passed as required tables means validation insists on no specific table
        // existing. The param set given to each entry is the context its conditions and functions
        // are validated against. InjectLoot uses ENTITY because its table is meant to be added to
        // a mob's drops, not a chest.
        return new LootTableProvider(output, Set.of(), List.of(
                new LootTableProvider.SubProviderEntry(BlockLoot::new,  LootContextParamSets.BLOCK),
                new LootTableProvider.SubProviderEntry(EntityLoot::new, LootContextParamSets.ENTITY),
                new LootTableProvider.SubProviderEntry(InjectLoot::new,  LootContextParamSets.ENTITY),
                new LootTableProvider.SubProviderEntry(RoadChestLoot::new, LootContextParamSets.CHEST)),
                lookup);
    }

    /** Loot table added to the drops of a witch killed in a swamp hut (injected into minecraft:entities/witch). */
    public record InjectLoot(HolderLookup.Provider registries) implements LootTableSubProvider
    {
        /**
         * All three pools use the default single roll. Balada passes its 0.35 check in about 35 of
         * 100 kills. The herb and affinity pools have no condition, so every kill yields at least
         * one herb and one affinity stack.
         */
        @Override
        public void generate(BiConsumer<ResourceKey<LootTable>, LootTable.Builder> out)
        {
            // A Balada da Estrada cai às vezes da bruxa da cabana.
            LootPool.Builder balada = LootPool.lootPool()
                    .add(LootItem.lootTableItem(ModItems.BALADA_DA_ESTRADA.get()))
                    .when(LootItemRandomChanceCondition.randomChance(0.35f));

            // Ervas: Beladona, Mandrágora e Erva Lunar.
            LootPool.Builder herbs = LootPool.lootPool().setRolls(UniformGenerator.between(1, 2));
            // Entries keep the default weight, so each roll picks each herb with chance 1/3. With
            // two rolls the same herb can come up twice, for example Beladona twice.
            for (var herb : List.of(ModItems.BELADONA.get(), ModItems.MANDRAGORA.get(), ModItems.ERVA_LUNAR.get()))
                herbs.add(LootItem.lootTableItem(herb));

            // Raros de afinidade (vanilla).
            LootPool.Builder affinity = LootPool.lootPool();
            // One roll picks one of five equal-weight items (1/5 each). That item's count is drawn
            // uniformly from 1 to 3, bounds included.
            for (var raw : List.<Item>of(Items.AMETHYST_SHARD, Items.NETHER_WART, Items.QUARTZ,
                                         Items.OAK_SAPLING, Items.SOUL_SAND))
                affinity.add(LootItem.lootTableItem(raw).apply(
                        SetItemCountFunction.setCount(UniformGenerator.between(1, 3))));

            // The three pools roll independently, so one witch can drop the Balada, herbs and an
            // affinity item all at once.
            out.accept(LootInjection.CABANA_DE_BRUXA, LootTable.lootTable()
                    .withPool(balada).withPool(herbs).withPool(affinity));
        }
    }

    /** Loot tables dos baús da Estrada e o baú de Wundagore. */
    public record RoadChestLoot(HolderLookup.Provider registries) implements LootTableSubProvider
    {
        @Override
        public void generate(BiConsumer<ResourceKey<LootTable>, LootTable.Builder> out)
        {
            // Passes the same consumer straight through, so every table roadLoot writes lands in
            // this sub-provider's output.
            roadLoot(out);
        }
    }

    /**
     * Writes seven tables: the tunnel chest, five road rewards and the Wundagore chest. The item
     * helper reads bounds from c[0] and c[1], so every array passed needs at least two values, min
     * first. In the tunnel pool the weights sum to 33. Each of its 3 to 5 rolls gives emeralds or
     * gold with 10/33 and the book with only 1/33.
     */
    static void roadLoot(BiConsumer<ResourceKey<LootTable>, LootTable.Builder> out)
    {
        // Helper: item fixo com quantidade num intervalo.
        BiFunction<ItemLike, float[], LootPoolSingletonContainer.Builder<?>> item =
                (it, c) -> LootItem.lootTableItem(it)
                        .apply(SetItemCountFunction.setCount(UniformGenerator.between(c[0], c[1])));

        // ── Baús do túnel: esmeraldas/ouro/diamantes + Fragmentos de Alma
        //    + raramente o Livro de Cagliostro.
        LootPool.Builder tunnel = LootPool.lootPool().setRolls(UniformGenerator.between(3, 5))
                .add(item.apply(Items.EMERALD, new float[]{2, 6}).setWeight(10))
                .add(item.apply(Items.GOLD_INGOT, new float[]{2, 5}).setWeight(10))
                .add(item.apply(Items.DIAMOND, new float[]{1, 2}).setWeight(4))
                .add(item.apply(ModItems.FRAGMENTO_DE_ALMA.get(), new float[]{2, 5}).setWeight(8))
                .add(item.apply(ModItems.LIVRO_DE_CAGLIOSTRO.get(), new float[]{1, 1}).setWeight(1));
        // Um Pó PURO de uma especialidade ao acaso.
        LootPool.Builder tunnelPure = LootPool.lootPool();
        // One entry per Specialty at equal weight and a single roll, so with N specialties each
        // pure dust has chance 1/N. If Specialty had no constants this pool would drop nothing.
        for (var s : Specialty.values())
            tunnelPure.add(item.apply(s.pure(), new float[]{1, 1}));
        out.accept(RoadLoot.TUNNEL, LootTable.lootTable().withPool(tunnel).withPool(tunnelPure));

        // ── Baús de recompensa de cada estrada (1 a 5): Pós PUROS (mais nas estradas
        //    altas) + gemas; na estrada 2, chance do Livro de Cagliostro.
        for (int road = 1; road <= 5; road++)
        {
            // Integer division sets the pure-dust rolls per road: road 1 gives 1, roads 2 and 3
            // give 2, roads 4 and 5 give 3.
            LootPool.Builder pureRolls = LootPool.lootPool().setRolls(ConstantValue.exactly(1 + road / 2));
            // Same one-of-N pick as the tunnel pool, repeated once per roll. The same specialty
            // can therefore come up more than once.
            for (var s : Specialty.values())
                pureRolls.add(item.apply(s.pure(), new float[]{1, 1}));
            // Four equal-weight entries over 2 to 4 rolls, so each roll picks each entry with
            // chance 1/4. Diamond counts scale with the road: road 1 always gives 1, road 5 gives
            // 1 to 5. The Math.max keeps the netherite upper bound at least 1: roads 1 to 3 give
            // exactly 1, road 4 gives 1 to 2, road 5 gives 1 to 3.
            LootPool.Builder extra = LootPool.lootPool().setRolls(UniformGenerator.between(2, 4))
                    .add(item.apply(Items.EMERALD, new float[]{4, 10}))
                    .add(item.apply(Items.DIAMOND, new float[]{1, road}))
                    .add(item.apply(ModItems.ALMA_CONDENSADA.get(), new float[]{1, 2}))
                    .add(item.apply(Items.NETHERITE_SCRAP, new float[]{1, Math.max(1, road - 2)}));
            var table = LootTable.lootTable().withPool(pureRolls).withPool(extra);
            // Only road 2 gets a third pool. Its single roll passes the 0.5 check about half the
            // time and then always yields the book.
            if (road == 2)
            {
                // withPool adds to the same builder already held in table, so the returned value
                // is not needed.
                table.withPool(LootPool.lootPool()
                        .add(item.apply(ModItems.LIVRO_DE_CAGLIOSTRO.get(), new float[]{1, 1}))
                        .when(LootItemRandomChanceCondition.randomChance(0.5f)));
            }
            // Each iteration writes under its own reward key, giving five separate tables.
            out.accept(RoadLoot.reward(road), table);
        }

        // ── Baú de Wundagore: sal, páginas, fragmentos, ouro, diamantes
        //    e raramente um Fragmento de Vishanti.
        LootPool.Builder castle = LootPool.lootPool().setRolls(UniformGenerator.between(4, 7))
                .add(item.apply(ModItems.SAL_CONSAGRADO.get(), new float[]{2, 6}).setWeight(10))
                .add(item.apply(ModItems.PAGINA_DE_LORE.get(), new float[]{1, 2}).setWeight(8))
                .add(item.apply(ModItems.FRAGMENTO_DE_ALMA.get(), new float[]{2, 6}).setWeight(8))
                .add(item.apply(Items.GOLD_INGOT, new float[]{2, 6}).setWeight(8))
                .add(item.apply(Items.DIAMOND, new float[]{1, 3}).setWeight(4))
                .add(item.apply(Items.NETHERITE_SCRAP, new float[]{1, 2}).setWeight(2))
                .add(item.apply(ModItems.FRAGMENTO_DE_VISHANTI.get(), new float[]{1, 1}).setWeight(1));
        out.accept(WundagoreLoot.CHEST, LootTable.lootTable().withPool(castle));
    }

    public static class BlockLoot extends BlockLootSubProvider
    {
        public BlockLoot(HolderLookup.Provider registries)
        {
            // With an empty explosion-resistant set, every dropSelf table gets the
            // survives-explosion condition. Blocks destroyed by an explosion may then drop
            // nothing.
            super(Set.of(), FeatureFlags.REGISTRY.allFlags(), registries);
        }

        @Override
        protected void generate()
        {
            // The base class checks that each known block with a non-empty loot key received a
            // table. Skipping only the EMPTY ones keeps that check consistent.
            for (Block b : getKnownBlocks())
            {
                // Blocos sem tabela de loot ficam de fora.
                if (b.getLootTable() == BuiltInLootTables.EMPTY) continue;
                // Each remaining block drops exactly one copy of its own item.
                dropSelf(b); // os demais dropam a si mesmos
            }
        }

        @Override
        protected Iterable<Block> getKnownBlocks()
        {
            // Only blocks in the "privera" namespace are covered, so blocks from vanilla or other
            // mods get no table here.
            return BuiltInRegistries.BLOCK.stream()
                    .filter(b -> BuiltInRegistries.BLOCK.getKey(b).getNamespace().equals("privera"))
                    .toList();
        }
    }

    public static class EntityLoot extends EntityLootSubProvider
    {
        public EntityLoot(HolderLookup.Provider registries)
        {
            super(FeatureFlags.REGISTRY.allFlags(), registries);
        }

        /**
         * Builds a single-roll pool holding one item with a count drawn from min to max inclusive.
         * A min of 0 allows a roll that yields nothing, as with rotten flesh or ink sacs.
         */
        private static LootPool.Builder one(ItemLike item, float min, float max, float chance)
        {
            var entry = LootItem.lootTableItem(item).apply(SetItemCountFunction.setCount(UniformGenerator.between(min, max)));
            var pool  = LootPool.lootPool().add(entry);
            // A chance of 1.0 adds no condition at all, so guaranteed drops carry no random check.
            // For example, 0.35 passes about 35 kills in 100.
            if (chance < 1.0f) pool.when(LootItemRandomChanceCondition.randomChance(chance));
            return pool;
        }

        /**
         * Each add keys the table to the entity type. The base class matches these against
         * getKnownEntityTypes and canHaveLootTable when it emits them.
         */
        @Override
        public void generate()
        {
            // A Morte: Mão da Morte + troféu
            add(ModEntities.A_MORTE.get(), LootTable.lootTable()
                    .withPool(one(ModItems.MAO_DA_MORTE.get(),   1, 1, 1.0f))
                    .withPool(one(ModItems.TROFEU_DA_MORTE.get(), 1, 1, 1.0f)));

            // Criaturas comuns
            add(ModEntities.ESPINHEIRO.get(),         LootTable.lootTable().withPool(one(Items.STICK,                          1, 2, 1.0f)));
            add(ModEntities.FLOR_DA_VIDA.get(),       LootTable.lootTable().withPool(one(Items.OXEYE_DAISY,                    1, 1, 1.0f)));
            add(ModEntities.LOBO_DE_RAIZ.get(),       LootTable.lootTable().withPool(one(Items.BONE_MEAL,                      1, 2, 1.0f)));
            add(ModEntities.ESPECTRO_DE_SALEM.get(),  LootTable.lootTable().withPool(one(ModItems.FRAGMENTO_DE_ALMA.get(),    1, 1, 1.0f)));

            // Bruxa drenada: um raro de afinidade.
            LootPool.Builder raw = LootPool.lootPool();
            // One roll, one of five items at 1/5 each, with a count of 1 to 2. The hut injection
            // draws from the same five items at 1 to 3.
            for (var item : List.<Item>of(Items.AMETHYST_SHARD, Items.NETHER_WART, Items.QUARTZ,
                                          Items.OAK_SAPLING, Items.SOUL_SAND))
                raw.add(LootItem.lootTableItem(item).apply(
                        SetItemCountFunction.setCount(UniformGenerator.between(1, 2))));
            add(ModEntities.BRUXA_DRENADA.get(), LootTable.lootTable().withPool(raw));

            // Condenado: Fragmentos de Alma + carne podre.
            add(ModEntities.CONDENADO.get(), LootTable.lootTable()
                    .withPool(one(ModItems.FRAGMENTO_DE_ALMA.get(), 1, 2, 1.0f))
                    .withPool(one(Items.ROTTEN_FLESH, 0, 2, 1.0f)));
            // Cultista de Chtho'n: Página de Lore + Sal Consagrado.
            add(ModEntities.CULTISTA_DE_CHTHON.get(), LootTable.lootTable()
                    .withPool(one(ModItems.PAGINA_DE_LORE.get(), 1, 1, 1.0f))
                    .withPool(one(ModItems.SAL_CONSAGRADO.get(), 1, 3, 1.0f)));

            // Bruxa Errante: ervas variadas + ingredientes de afinidade.
            LootPool.Builder herbs = LootPool.lootPool().setRolls(UniformGenerator.between(1, 2));
            // Five equal-weight entries with no count function: each of the 1 to 2 rolls gives a
            // single item at 1/5.
            for (var item : List.<Item>of(ModItems.BELADONA.get(), ModItems.MANDRAGORA.get(),
                                          ModItems.ERVA_LUNAR.get(), Items.NETHER_WART, Items.SPIDER_EYE))
                herbs.add(LootItem.lootTableItem(item));
            add(ModEntities.BRUXA_ERRANTE.get(), LootTable.lootTable().withPool(herbs));

            // Sete de Salem: chance de um Pó PURO ao acaso + Fragmentos de Alma.
            LootPool.Builder pure = LootPool.lootPool()
                    .when(LootItemRandomChanceCondition.randomChance(0.30f));
            // The 0.30 check sits on the whole pool. About 30 kills in 100 yield one pure dust,
            // chosen at 1/N among the N specialties.
            for (var s : Specialty.values())
                pure.add(LootItem.lootTableItem(s.pure()));
            add(ModEntities.SALEM_SEVEN.get(), LootTable.lootTable()
                    .withPool(pure).withPool(one(ModItems.FRAGMENTO_DE_ALMA.get(), 1, 2, 1.0f)));

            // Fantasma de Agatha: chance do Livro de Cagliostro + Alma Condensada + troféu.
            add(ModEntities.FANTASMA_DE_AGATHA.get(), LootTable.lootTable()
                    .withPool(one(ModItems.LIVRO_DE_CAGLIOSTRO.get(), 1, 1, 0.35f))
                    .withPool(one(ModItems.ALMA_CONDENSADA.get(), 1, 2, 1.0f))
                    .withPool(one(ModItems.TROFEU_DE_AGATHA.get(), 1, 1, 1.0f)));

            // Avatar de Chtho'n: Darkhold + fragmentos de Vishanti + trofeu.
            add(ModEntities.AVATAR_DE_CHTHON.get(), LootTable.lootTable()
                    .withPool(one(ModItems.DARKHOLD.get(), 1, 1, 1.0f))
                    .withPool(one(ModItems.FRAGMENTO_DE_VISHANTI.get(), 2, 4, 1.0f))
                    .withPool(one(ModItems.TROFEU_DO_AVATAR.get(), 1, 1, 1.0f)));

            // Chtho'n: Coração de Chtho'n + trofeu.
            add(ModEntities.CHTHON.get(), LootTable.lootTable()
                    .withPool(one(ModItems.CORACAO_DE_CHTHON.get(), 1, 1, 1.0f))
                    .withPool(one(ModItems.TROFEU_DE_CHTHON.get(), 1, 1, 1.0f)));

            // Tentáculo: até duas bolsas de tinta.
            add(ModEntities.TENTACULO_DE_CHTHON.get(), LootTable.lootTable()
                    .withPool(one(Items.INK_SAC, 0, 2, 1.0f)));

            // Coro do Núcleo: o mapa de Wundagore + Alma Condensada + Fragmentos de Alma + troféu.
            add(ModEntities.CORO_NUCLEO.get(), LootTable.lootTable()
                    .withPool(one(ModItems.MAPA_DE_WUNDAGORE.get(), 1, 1, 1.0f))
                    .withPool(one(ModItems.ALMA_CONDENSADA.get(), 2, 3, 1.0f))
                    .withPool(one(ModItems.FRAGMENTO_DE_ALMA.get(), 4, 8, 1.0f))
                    .withPool(one(ModItems.TROFEU_DO_CORO.get(), 1, 1, 1.0f)));

            // Reflexo: Fragmentos de Alma.
            add(ModEntities.REFLEXO.get(), LootTable.lootTable()
                    .withPool(one(ModItems.FRAGMENTO_DE_ALMA.get(), 2, 3, 1.0f)));
        }

        @Override
        protected Stream<EntityType<?>> getKnownEntityTypes()
        {
            // Known types are every entry registered in ModEntities.ENTITIES, resolved through
            // their holders when the stream is consumed.
            return ModEntities.ENTITIES.getEntries().stream().map(DeferredHolder::get);
        }

        /**
         * Types returned by nonLiving are left out, so they are not expected to have any table
         * here.
         */
        @Override
        protected boolean canHaveLootTable(EntityType<?> type)
        {
            // Entidades não vivas não têm tabela de loot.
            return !ModEntities.nonLiving().contains(type);
        }
    }
}
