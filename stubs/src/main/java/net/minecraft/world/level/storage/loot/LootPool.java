// Host stand-in, not the real LootPool: only what the mod calls, written from its calls.
package net.minecraft.world.level.storage.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

/** Rolls a number of times (plus luck bonus); each roll picks one entry by weight among those whose conditions pass. */
public class LootPool {
    public static final Codec<LootPool> CODEC = RecordCodecBuilder.create(i -> i.group(
            LootPoolEntryContainer.CODEC.listOf().fieldOf("entries").forGetter(p -> p.entries),
            LootItemCondition.DIRECT_CODEC.listOf().optionalFieldOf("conditions", List.of()).forGetter(p -> p.conditions),
            LootItemFunction.DIRECT_CODEC.listOf().optionalFieldOf("functions", List.of()).forGetter(p -> p.functions),
            NumberProvider.CODEC.fieldOf("rolls").forGetter(p -> p.rolls),
            NumberProvider.CODEC.optionalFieldOf("bonus_rolls", ConstantValue.exactly(0.0F)).forGetter(p -> p.bonusRolls)
    ).apply(i, LootPool::new));

    private final List<LootPoolEntryContainer> entries;
    private final List<LootItemCondition> conditions;
    private final List<LootItemFunction> functions;
    private final NumberProvider rolls;
    private final NumberProvider bonusRolls;

    LootPool(List<LootPoolEntryContainer> entries, List<LootItemCondition> conditions, List<LootItemFunction> functions,
             NumberProvider rolls, NumberProvider bonusRolls) {
        this.entries = List.copyOf(entries);
        this.conditions = List.copyOf(conditions);
        this.functions = List.copyOf(functions);
        this.rolls = rolls;
        this.bonusRolls = bonusRolls;
    }

    public void addRandomItems(Consumer<ItemStack> output, LootContext context) {
        for (LootItemCondition c : conditions) if (!c.test(context)) return;
        Consumer<ItemStack> out = stack -> {
            for (LootItemFunction f : functions) stack = f.apply(stack, context);
            output.accept(stack);
        };
        int times = rolls.getInt(context) + Mth.floor(bonusRolls.getFloat(context) * context.getLuck());
        for (int n = 0; n < times; n++) addRandomItem(out, context);
    }

    private void addRandomItem(Consumer<ItemStack> output, LootContext context) {
        List<LootPoolSingletonContainer> candidates = new ArrayList<>();
        for (LootPoolEntryContainer e : entries) e.expand(context, s -> {
            if (s.getWeight(context.getLuck()) > 0) candidates.add(s);
        });
        int total = 0;
        for (LootPoolSingletonContainer s : candidates) total += s.getWeight(context.getLuck());
        if (candidates.isEmpty()) return;
        // Draws from the random source even when only one candidate remains. Minecraft skips the
        // draw for a single candidate and gives it directly. So seeded rolls in this stub can use
        // up random numbers differently from the game.
        int pick = context.getRandom().nextInt(total);
        for (LootPoolSingletonContainer s : candidates) {
            pick -= s.getWeight(context.getLuck());
            if (pick < 0) {
                s.createItemStacks(output, context);
                return;
            }
        }
    }

    public static Builder lootPool() { return new Builder(); }

    public static class Builder {
        private final List<LootPoolEntryContainer> entries = new ArrayList<>();
        private final List<LootItemCondition> conditions = new ArrayList<>();
        private final List<LootItemFunction> functions = new ArrayList<>();
        private NumberProvider rolls = ConstantValue.exactly(1.0F);
        private NumberProvider bonusRolls = ConstantValue.exactly(0.0F);

        public Builder setRolls(NumberProvider rolls) { this.rolls = rolls; return this; }

        public Builder add(LootPoolEntryContainer.Builder<?> entry) { entries.add(entry.build()); return this; }

        public Builder when(LootItemCondition.Builder condition) { conditions.add(condition.build()); return this; }

        public Builder apply(LootItemFunction.Builder function) { functions.add(function.build()); return this; }

        public LootPool build() { return new LootPool(entries, conditions, functions, rolls, bonusRolls); }
    }
}
