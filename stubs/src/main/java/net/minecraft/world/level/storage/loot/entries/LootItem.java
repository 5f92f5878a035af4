// Host stand-in, not the real LootItem: only what the mod calls, written from its calls.
package net.minecraft.world.level.storage.loot.entries;

public class LootItem extends LootPoolSingletonContainer {
}
