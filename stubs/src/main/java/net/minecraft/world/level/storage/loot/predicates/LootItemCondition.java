// Host stand-in, not the real LootItemCondition: only what the mod calls, written from its calls.
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.Codec;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTypes;
import net.neoforged.neoforge.common.loot.LootTableIdCondition;

/** A test on a loot roll (chance, place, table). Saved as {"condition": "ns:type", ...}. */
public interface LootItemCondition extends Predicate<LootContext> {
    Codec<LootItemCondition> DIRECT_CODEC = Codec.lazyInitialized(() -> LootTypes.dispatch("condition", List.of(
            LootTypes.Type.of("minecraft:random_chance", LootItemRandomChanceCondition.class, LootItemRandomChanceCondition.CODEC),
            LootTypes.Type.of("minecraft:location_check", LocationCheck.class, LocationCheck.CODEC),
            LootTypes.Type.of("minecraft:any_of", AnyOfCondition.class, AnyOfCondition.CODEC),
            LootTypes.Type.of("minecraft:block_state_property", LootItemBlockStatePropertyCondition.class, LootItemBlockStatePropertyCondition.CODEC),
            LootTypes.Type.of("neoforge:loot_table_id", LootTableIdCondition.class, LootTableIdCondition.CODEC))));

    interface Builder {
        LootItemCondition build();
    }
}
