// Host stand-in, not the real LootItemRandomChanceCondition: only what the mod calls, written from its calls.
package net.minecraft.world.level.storage.loot.predicates;

public record LootItemRandomChanceCondition() implements LootItemCondition {
}
