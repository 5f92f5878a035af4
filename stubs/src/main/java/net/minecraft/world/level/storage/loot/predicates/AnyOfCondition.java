// Host stand-in, not the real AnyOfCondition: only what the mod calls, written from its calls.
package net.minecraft.world.level.storage.loot.predicates;

public class AnyOfCondition implements LootItemCondition {
}
