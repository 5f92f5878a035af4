package dev.privera.datagen;

import dev.privera.Privera;
import dev.privera.ability.ModAbilities;
import dev.privera.ability.spellbook.BookSpell;
import dev.privera.spellbook.SpellbookRegistry;
import dev.privera.witchroad.RoadLoot;
import dev.privera.world.LootInjection;
import dev.privera.world.WundagoreLoot;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.data.loot.LootTableProvider;
import net.minecraft.data.loot.LootTableSubProvider;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.EmptyLootItem;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer;
import net.minecraft.world.level.storage.loot.functions.SetComponentsFunction;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.neoforged.neoforge.common.loot.LootTableIdCondition;

/**
 * Loot tables das paginas de feitico.
 *
 * <p>Duas tables (alta/baixa) injetadas por id de loot table nos baus do Caminho, do Wundagore e dos tuneis
 * ({@link #modifiers}). Cada table rola uma vez: ou nada, ou uma pagina de um feitico, com peso conforme a raridade.</p>
 */
public final class SpellbookLoot {
    /** Favorece paginas raras. */
    public static final ResourceKey<LootTable> HIGH = ResourceKey.create(Registries.LOOT_TABLE, Privera.id("inject/paginas_de_feitico_alta"));

    /** Favorece paginas comuns; raras quase nunca saem. */
    public static final ResourceKey<LootTable> LOW = ResourceKey.create(Registries.LOOT_TABLE, Privera.id("inject/paginas_de_feitico_baixa"));

    /**
     * Static holder; never instantiated.
     */
    private SpellbookLoot() {}

    /** Provider que gera apenas as duas tables de paginas. */
    public static DataProvider provider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookup) {
        // The empty required set means validation demands no table beyond the two generated here.
        var inner = new LootTableProvider(output, Set.of(),
                List.of(new LootTableProvider.SubProviderEntry(Tables::new, LootContextParamSets.ALL_PARAMS)), lookup);
        // The wrapper only supplies a distinct name. The data generator rejects two providers with
        // the same name, and a plain LootTableProvider always reports the same one.
        return new DataProvider() {
            @Override
            public CompletableFuture<?> run(CachedOutput cache) {
                return inner.run(cache);
            }

            @Override
            public String getName() {
                return "Privera spellbook loot";
            }
        };
    }

    /** Entrada de uma pagina do feitico dado, com o peso dado. */
    static LootPoolSingletonContainer.Builder<?> page(BookSpell s, int weight) {
        // Every page is the same item. The spell is told apart only by the PAGE_SPELL component
        // holding s.id().
        return LootItem.lootTableItem(SpellbookRegistry.PAGINA_DE_FEITICO.get())
                .setWeight(weight)
                .apply(SetComponentsFunction.setComponent(SpellbookRegistry.PAGE_SPELL.get(), s.id()));
    }

    /** As duas tables; a distribuicao e definida apenas pelos pesos. */
    static final class Tables implements LootTableSubProvider {
        /**
         * The lookup is unused; the parameter exists so that Tables::new fits SubProviderEntry.
         */
        Tables(HolderLookup.Provider registries) {}

        @Override
        public void generate(BiConsumer<ResourceKey<LootTable>, LootTable.Builder> out) {
            // Each table rolls once, and an entry's chance is its weight divided by the pool
            // total. With 2 rare and 3 uncommon spells, HIGH totals 60 + 2*10 + 3*2 = 86. Each
            // rare page then has 10/86, about 12%, and nothing has about 70%. Every new spell
            // raises the total and shrinks the empty share.
            LootPool.Builder high = LootPool.lootPool().setRolls(ConstantValue.exactly(1f)).add(EmptyLootItem.emptyItem().setWeight(60));
            LootPool.Builder low = LootPool.lootPool().setRolls(ConstantValue.exactly(1f)).add(EmptyLootItem.emptyItem().setWeight(85));
            // Commons enter only LOW. A rarity without a case gets no page in either table.
            for (BookSpell s : ModAbilities.bookSpells()) {
                switch (s.rarity()) {
                    case RARO -> {
                        high.add(page(s, 10));
                        low.add(page(s, 1));
                    }
                    case INCOMUM -> {
                        high.add(page(s, 2));
                        low.add(page(s, 2));
                    }
                    case COMUM -> low.add(page(s, 2));
                }
            }
            out.accept(HIGH, LootTable.lootTable().withPool(high));
            out.accept(LOW, LootTable.lootTable().withPool(low));
        }
    }

    /** Injeta {@link #HIGH} nas recompensas do Caminho e no bau do Wundagore, e {@link #LOW} nos tuneis. */
    public static void modifiers(BiConsumer<String, LootInjection.InjectTable> add) {
        // Roads 1 to 5 inclusive, with one modifier name per road.
        for (int road = 1; road <= 5; road++) {
            add.accept("paginas_caminho_" + road, inject(RoadLoot.reward(road), HIGH));
        }
        add.accept("paginas_wundagore", inject(WundagoreLoot.CHEST, HIGH));
        add.accept("paginas_tuneis", inject(RoadLoot.TUNNEL, LOW));
    }

    private static LootInjection.InjectTable inject(ResourceKey<LootTable> target, ResourceKey<LootTable> table) {
        // The condition matches only when the rolled table's id equals target; the chosen table is
        // then added.
        return new LootInjection.InjectTable(new LootItemCondition[]{LootTableIdCondition.builder(target.location()).build()}, table);
    }
}
