// Host stand-in, not the real LootTableIdCondition: only what the mod calls, written from its calls.
package net.neoforged.neoforge.common.loot;

public class LootTableIdCondition implements net.minecraft.world.level.storage.loot.predicates.LootItemCondition {
}
