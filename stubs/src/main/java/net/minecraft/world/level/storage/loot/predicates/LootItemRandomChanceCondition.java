// Host stand-in, not the real LootItemRandomChanceCondition: only what the mod calls, written from its calls.
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.MapCodec;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

/** Passes with the given chance (0..1). */
public record LootItemRandomChanceCondition(NumberProvider chance) implements LootItemCondition {
    public static final MapCodec<LootItemRandomChanceCondition> CODEC = NumberProvider.CODEC.fieldOf("chance")
            .xmap(LootItemRandomChanceCondition::new, LootItemRandomChanceCondition::chance);

    @Override public boolean test(LootContext context) { return context.getRandom().nextFloat() < chance.getFloat(context); }

    public static LootItemCondition.Builder randomChance(float chance) {
        return () -> new LootItemRandomChanceCondition(ConstantValue.exactly(chance));
    }
}
