// Host stand-in, not the real LootPoolEntryContainer: only what the mod calls, written from its calls.
package net.minecraft.world.level.storage.loot.entries;

public abstract class LootPoolEntryContainer {
}
