// Host stand-in, not the real LocationCheck: only what the mod calls, written from its calls.
package net.minecraft.world.level.storage.loot.predicates;

public record LocationCheck() implements LootItemCondition {
}
