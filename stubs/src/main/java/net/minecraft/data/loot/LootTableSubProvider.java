// Host stand-in, not the real LootTableSubProvider: only what the mod calls, written from its calls.
package net.minecraft.data.loot;

public interface LootTableSubProvider {
}
