/*
 * Registers a global loot modifier type under the "privera" namespace and defines the modifier
 * that, once its conditions pass, rolls a second loot table and adds those items to the loot
 * already generated. MODIFIERS holds the codec entry, INJECT_TABLE hands that registered codec
 * back through each modifier's codec(), and CODEC decodes the conditions plus a table key into an
 * InjectTable. CABANA_DE_BRUXA is a key naming one table meant to be injected this way.
 */
package dev.privera.world;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.privera.Privera;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Loot data extras:
 *  • InjectTable — a global loot modifier that appends another loot table's rolls to whatever
 *    it intercepts.
 */
public final class LootInjection {

    public static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> MODIFIERS =
            DeferredRegister.create(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "privera");

    /**
     * Loot modifier data files name this type as privera:injetar_tabela, and get() resolves only
     * after the register has been populated.
     */
    public static final Supplier<MapCodec<InjectTable>> INJECT_TABLE =
            MODIFIERS.register("injetar_tabela", () -> InjectTable.CODEC);

    private LootInjection() {}

    /**
     * The id is privera:inject/cabana_de_bruxa.
     */
    public static final ResourceKey<LootTable> CABANA_DE_BRUXA =
            ResourceKey.create(Registries.LOOT_TABLE,
                    Privera.id("inject/cabana_de_bruxa"));

    /** Appends every roll generated from {@link #table} onto the ones the modifier intercepts. */
    public static class InjectTable extends LootModifier {

        /**
         * codecStart supplies the conditions field every LootModifier shares; the added "table"
         * field decodes as a loot table key, and both are passed to the constructor in that order.
         */
        public static final MapCodec<InjectTable> CODEC = RecordCodecBuilder.mapCodec(i -> codecStart(i)
                .and(ResourceKey.codec(Registries.LOOT_TABLE)
                        .fieldOf("table").forGetter(m -> m.table))
                .apply(i, InjectTable::new));

        private final ResourceKey<LootTable> table;

        public InjectTable(LootItemCondition[] conditions, ResourceKey<LootTable> table) {
            super(conditions);
            this.table = table;
        }

        @Override
        protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
            // If the key is not present in the loot table registry the lookup is empty, nothing is
            // added and the intercepted list comes back unchanged; otherwise each rolled stack is
            // appended after the existing ones, sharing the same context and random source.
            context.getResolver()
                    .get(Registries.LOOT_TABLE, table)
                    .ifPresent(t -> t.value()
                            .getRandomItemsRaw(context, generatedLoot::add));
            return generatedLoot;
        }

        @Override
        public MapCodec<? extends IGlobalLootModifier> codec() {
            // Returns the registered codec rather than CODEC directly, so serialization goes
            // through the registry entry.
            return INJECT_TABLE.get();
        }
    }
}
