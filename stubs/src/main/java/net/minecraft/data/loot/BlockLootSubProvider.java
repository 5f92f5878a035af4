// Host stand-in, not the real BlockLootSubProvider: only what the mod calls, written from its calls.
package net.minecraft.data.loot;

public abstract class BlockLootSubProvider implements LootTableSubProvider {
}
