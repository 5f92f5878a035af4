// Host stand-in, not the real LootPoolEntryContainer: only what the mod calls, written from its calls.
package net.minecraft.world.level.storage.loot.entries;

import com.mojang.datafixers.Products;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTypes;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** One entry of a pool; it takes part in a roll only when its conditions pass. Saved as {"type": "ns:type", ...}. */
public abstract class LootPoolEntryContainer {
    public static final Codec<LootPoolEntryContainer> CODEC = Codec.lazyInitialized(() -> LootTypes.dispatch("type", List.of(
            LootTypes.Type.of("minecraft:item", LootItem.class, LootItem.CODEC),
            LootTypes.Type.of("minecraft:empty", EmptyLootItem.class, EmptyLootItem.CODEC),
            LootTypes.Type.of("minecraft:alternatives", AlternativesEntry.class, AlternativesEntry.CODEC))));

    protected final List<LootItemCondition> conditions;

    protected LootPoolEntryContainer(List<LootItemCondition> conditions) { this.conditions = List.copyOf(conditions); }

    protected static <T extends LootPoolEntryContainer> Products.P1<RecordCodecBuilder.Mu<T>, List<LootItemCondition>> commonFields(
            RecordCodecBuilder.Instance<T> instance) {
        return instance.group(LootItemCondition.DIRECT_CODEC.listOf().optionalFieldOf("conditions", List.of()).forGetter(e -> e.conditions));
    }

    /** Gives the weighted choices this entry stands for in a roll, if its conditions pass; whether it gave any. */
    public abstract boolean expand(LootContext context, Consumer<LootPoolSingletonContainer> output);

    protected final boolean canRun(LootContext context) {
        for (LootItemCondition c : conditions) if (!c.test(context)) return false;
        return true;
    }

    public abstract static class Builder<T extends Builder<T>> {
        protected final List<LootItemCondition> conditions = new ArrayList<>();

        protected abstract T getThis();

        public T when(LootItemCondition.Builder condition) {
            conditions.add(condition.build());
            return getThis();
        }

        public abstract LootPoolEntryContainer build();
    }
}
