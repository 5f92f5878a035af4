// Host stand-in, not the real LootItemConditionalFunction: a loot function that runs only when its conditions pass.
package net.minecraft.world.level.storage.loot.functions;

import com.mojang.datafixers.Products;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootItemConditionalFunction implements LootItemFunction {
    protected final List<LootItemCondition> predicates;

    protected LootItemConditionalFunction(List<LootItemCondition> predicates) { this.predicates = List.copyOf(predicates); }

    protected static <T extends LootItemConditionalFunction> Products.P1<RecordCodecBuilder.Mu<T>, List<LootItemCondition>> commonFields(
            RecordCodecBuilder.Instance<T> instance) {
        // Only the condition types listed in LootItemCondition.DIRECT_CODEC decode in this stub,
        // where the game's codec accepts every registered condition type.
        return instance.group(LootItemCondition.DIRECT_CODEC.listOf().optionalFieldOf("conditions", List.of()).forGetter(f -> f.predicates));
    }

    @Override public final ItemStack apply(ItemStack stack, LootContext context) {
        for (LootItemCondition c : predicates) if (!c.test(context)) return stack;
        return run(stack, context);
    }

    protected abstract ItemStack run(ItemStack stack, LootContext context);
}
