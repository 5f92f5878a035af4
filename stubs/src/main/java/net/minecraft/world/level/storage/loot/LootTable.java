// Host stand-in, not the real LootTable: only what the mod calls, written from its calls.
package net.minecraft.world.level.storage.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.neoforged.neoforge.common.loot.LootModifierManager;

/**
 * A loot table: its pools roll into stacks, then the global loot modifiers change the result.
 * Loaded from data/&lt;ns&gt;/loot_table/**.json; the loader tells it its id.
 */
public class LootTable {
    public static final LootTable EMPTY = new LootTable(LootContextParamSets.EMPTY, Optional.empty(), List.of(), List.of());

    public static final Codec<LootTable> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            LootContextParamSets.CODEC.optionalFieldOf("type", LootContextParamSets.ALL_PARAMS).forGetter(t -> t.paramSet),
            ResourceLocation.CODEC.optionalFieldOf("random_sequence").forGetter(t -> t.randomSequence),
            LootPool.CODEC.listOf().optionalFieldOf("pools", List.of()).forGetter(t -> t.pools),
            LootItemFunction.DIRECT_CODEC.listOf().optionalFieldOf("functions", List.of()).forGetter(t -> t.functions)
    ).apply(i, LootTable::new));

    private final LootContextParamSet paramSet;
    private final Optional<ResourceLocation> randomSequence;
    private final List<LootPool> pools;
    private final List<LootItemFunction> functions;
    private ResourceLocation lootTableId = ResourceLocation.withDefaultNamespace("empty");

    LootTable(LootContextParamSet paramSet, Optional<ResourceLocation> randomSequence, List<LootPool> pools,
              List<LootItemFunction> functions) {
        this.paramSet = paramSet;
        this.randomSequence = randomSequence;
        this.pools = List.copyOf(pools);
        this.functions = List.copyOf(functions);
    }

    /** NeoForge: the table's id, set when it is loaded. */
    public void setLootTableId(ResourceLocation id) { lootTableId = id; }

    /** The pools' stacks, through the table's functions, without the loot modifiers. */
    public void getRandomItemsRaw(LootContext context, Consumer<ItemStack> output) {
        Consumer<ItemStack> out = stack -> {
            for (LootItemFunction f : functions) stack = f.apply(stack, context);
            output.accept(stack);
        };
        for (LootPool pool : pools) pool.addRandomItems(out, context);
    }

    public ObjectArrayList<ItemStack> getRandomItems(LootParams params) {
        return getRandomItems(new LootContext.Builder(params).create(randomSequence));
    }

    public void getRandomItems(LootParams params, Consumer<ItemStack> output) { getRandomItems(params).forEach(output); }

    public ObjectArrayList<ItemStack> getRandomItems(LootParams params, long seed) {
        return getRandomItems(new LootContext.Builder(params).withOptionalRandomSeed(seed).create(randomSequence));
    }

    /** The rolled stacks, split to stack sizes, then changed by the global loot modifiers that match. */
    public ObjectArrayList<ItemStack> getRandomItems(LootContext context) {
        context.setQueriedLootTableId(lootTableId);
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
        getRandomItemsRaw(context, stack -> {
            while (!stack.isEmpty()) loot.add(stack.split(stack.getMaxStackSize()));
        });
        return LootModifierManager.modify(loot, context);
    }

    /** Puts the rolled stacks into random empty slots of the container (extra stacks are lost when it is full). */
    public void fill(net.minecraft.world.Container container, LootParams params, long seed) {
        LootContext context = new LootContext.Builder(params).withOptionalRandomSeed(seed).create(randomSequence);
        List<Integer> free = new ArrayList<>();
        for (int i = 0; i < container.getContainerSize(); i++) if (container.getItem(i).isEmpty()) free.add(i);
        net.minecraft.Util.shuffle(free, context.getRandom());
        // Each rolled stack goes whole into one shuffled free slot, in the order rolled, and
        // stacks left over when the slots run out are dropped silently. Minecraft first shuffles
        // the stacks and splits some of them across spare slots, and it logs a warning when a
        // container is over-filled.
        for (ItemStack stack : getRandomItems(context)) {
            if (free.isEmpty()) break;
            container.setItem(free.remove(free.size() - 1), stack);
        }
    }

    public static Builder lootTable() { return new Builder(); }

    public static class Builder {
        private final List<LootPool> pools = new ArrayList<>();
        private final List<LootItemFunction> functions = new ArrayList<>();
        private LootContextParamSet paramSet = LootContextParamSets.ALL_PARAMS;
        private Optional<ResourceLocation> randomSequence = Optional.empty();

        public Builder withPool(LootPool.Builder pool) { pools.add(pool.build()); return this; }

        public Builder setParamSet(LootContextParamSet paramSet) { this.paramSet = paramSet; return this; }

        public Builder apply(LootItemFunction.Builder function) { functions.add(function.build()); return this; }

        public LootTable build() { return new LootTable(paramSet, randomSequence, pools, functions); }
    }
}
