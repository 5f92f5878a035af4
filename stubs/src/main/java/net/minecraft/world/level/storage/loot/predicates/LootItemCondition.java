// Host stand-in, not the real LootItemCondition: only what the mod calls, written from its calls.
package net.minecraft.world.level.storage.loot.predicates;

public interface LootItemCondition {
}
