// Host stand-in, not the real LootItemFunction: only what the mod calls, written from its calls.
package net.minecraft.world.level.storage.loot.functions;

public interface LootItemFunction {
}
