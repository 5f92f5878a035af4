// Host stand-in, not the real EmptyLootItem: only what the mod calls, written from its calls.
package net.minecraft.world.level.storage.loot.entries;

public class EmptyLootItem extends LootPoolSingletonContainer {
}
