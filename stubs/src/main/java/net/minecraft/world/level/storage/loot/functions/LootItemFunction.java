// Host stand-in, not the real LootItemFunction: only what the mod calls, written from its calls.
package net.minecraft.world.level.storage.loot.functions;

import com.mojang.serialization.Codec;
import java.util.List;
import java.util.function.BiFunction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTypes;

/** A change made to each stack a loot entry makes (its count, its components). Saved as {"function": "ns:type", ...}. */
public interface LootItemFunction extends BiFunction<ItemStack, LootContext, ItemStack> {
    Codec<LootItemFunction> DIRECT_CODEC = Codec.lazyInitialized(() -> LootTypes.dispatch("function", List.of(
            LootTypes.Type.of("minecraft:set_count", SetItemCountFunction.class, SetItemCountFunction.CODEC),
            LootTypes.Type.of("minecraft:set_components", SetComponentsFunction.class, SetComponentsFunction.CODEC))));

    interface Builder {
        LootItemFunction build();
    }
}
