// Host stand-in, not the real LootPoolSingletonContainer: only what the mod calls, written from its calls.
package net.minecraft.world.level.storage.loot.entries;

import com.mojang.datafixers.Products;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** An entry that is one weighted choice of its pool and makes stacks, each passed through its functions. */
public abstract class LootPoolSingletonContainer extends LootPoolEntryContainer {
    protected final int weight;
    protected final int quality;
    protected final List<LootItemFunction> functions;

    protected LootPoolSingletonContainer(int weight, int quality, List<LootItemCondition> conditions, List<LootItemFunction> functions) {
        super(conditions);
        this.weight = weight;
        this.quality = quality;
        this.functions = List.copyOf(functions);
    }

    protected static <T extends LootPoolSingletonContainer> Products.P4<RecordCodecBuilder.Mu<T>, Integer, Integer, List<LootItemCondition>, List<LootItemFunction>>
            singletonFields(RecordCodecBuilder.Instance<T> instance) {
        // This stub decodes entries only through the DIRECT_CODECs of LootItemCondition and
        // LootItemFunction, so only the types those codecs list are read. The game's codecs accept
        // every registered condition and function type.
        return instance.group(
                Codec.INT.optionalFieldOf("weight", 1).forGetter(e -> e.weight),
                Codec.INT.optionalFieldOf("quality", 0).forGetter(e -> e.quality),
                LootItemCondition.DIRECT_CODEC.listOf().optionalFieldOf("conditions", List.of()).forGetter(e -> e.conditions),
                LootItemFunction.DIRECT_CODEC.listOf().optionalFieldOf("functions", List.of()).forGetter(e -> e.functions));
    }

    /** The entry's weight in a roll: its weight plus quality times luck, never below zero. */
    public int getWeight(float luck) { return Math.max((int) Math.floor(weight + quality * luck), 0); }

    @Override public boolean expand(LootContext context, Consumer<LootPoolSingletonContainer> output) {
        if (!canRun(context)) return false;
        output.accept(this);
        return true;
    }

    /** Makes the entry's stacks for one roll (its conditions passed when it was expanded). */
    public void createItemStacks(Consumer<ItemStack> output, LootContext context) {
        createItemStack(stack -> {
            for (LootItemFunction f : functions) stack = f.apply(stack, context);
            output.accept(stack);
        }, context);
    }

    protected abstract void createItemStack(Consumer<ItemStack> output, LootContext context);

    /** Builds a singleton entry from its weight, quality, conditions and functions. */
    @FunctionalInterface
    protected interface EntryConstructor {
        LootPoolSingletonContainer build(int weight, int quality, List<LootItemCondition> conditions, List<LootItemFunction> functions);
    }

    protected static Builder<?> simpleBuilder(EntryConstructor constructor) { return new DummyBuilder(constructor); }

    static final class DummyBuilder extends Builder<DummyBuilder> {
        private final EntryConstructor constructor;

        DummyBuilder(EntryConstructor constructor) { this.constructor = constructor; }

        @Override protected DummyBuilder getThis() { return this; }

        @Override public LootPoolEntryContainer build() { return constructor.build(weight, quality, conditions, functions); }
    }

    /**
     * Unlike the game's builder, this one has no setQuality, so entries built with it keep quality
     * 0.
     */
    public abstract static class Builder<T extends Builder<T>> extends LootPoolEntryContainer.Builder<T> {
        protected int weight = 1;
        protected int quality;
        protected final List<LootItemFunction> functions = new ArrayList<>();

        public T apply(LootItemFunction.Builder function) {
            functions.add(function.build());
            return getThis();
        }

        public T setWeight(int weight) {
            this.weight = weight;
            return getThis();
        }
    }
}
