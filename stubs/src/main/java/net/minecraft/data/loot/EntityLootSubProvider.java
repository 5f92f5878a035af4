// Host stand-in, not the real EntityLootSubProvider: only what the mod calls, written from its calls.
package net.minecraft.data.loot;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.stream.Stream;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.storage.loot.LootTable;

/** The entities' loot tables: the subclass adds one for every known entity type that can have one. */
public abstract class EntityLootSubProvider implements LootTableSubProvider {
    protected final FeatureFlagSet enabledFeatures;
    protected final HolderLookup.Provider registries;
    /**
     * Holds one table per entity type; vanilla keeps several keyed tables per type, so a type with
     * extra tables can't be expressed here.
     */
    private final Map<EntityType<?>, LootTable.Builder> map = new HashMap<>();

    protected EntityLootSubProvider(FeatureFlagSet enabledFeatures, HolderLookup.Provider registries) {
        this.enabledFeatures = enabledFeatures;
        this.registries = registries;
    }

    public abstract void generate();

    protected Stream<EntityType<?>> getKnownEntityTypes() {
        return BuiltInRegistries.ENTITY_TYPE.stream();
    }

    protected boolean canHaveLootTable(EntityType<?> type) {
        return type.getCategory() != MobCategory.MISC;
    }

    @Override
    public void generate(BiConsumer<ResourceKey<LootTable>, LootTable.Builder> output) {
        generate();
        // Vanilla skips types that its feature flags don't enable; this stub checks every known
        // type.
        getKnownEntityTypes().forEach(type -> {
            LootTable.Builder table = map.remove(type);
            if (!canHaveLootTable(type)) {
                if (table != null) throw new IllegalStateException("Weird loottable '" + type.getDefaultLootTable().location() + "' for '" + BuiltInRegistries.ENTITY_TYPE.getKey(type) + "', not a LivingEntity so should not have loot");
                return;
            }
            if (table == null) throw new IllegalStateException("Missing loottable '" + type.getDefaultLootTable().location() + "' for '" + BuiltInRegistries.ENTITY_TYPE.getKey(type) + "'");
            output.accept(type.getDefaultLootTable(), table);
        });
        if (!map.isEmpty()) throw new IllegalStateException("Created loot tables for entity types that are not known: " + map.keySet());
    }

    protected void add(EntityType<?> type, LootTable.Builder table) {
        map.put(type, table);
    }
}
