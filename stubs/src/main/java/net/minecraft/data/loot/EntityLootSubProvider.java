// Host stand-in, not the real EntityLootSubProvider: only what the mod calls, written from its calls.
package net.minecraft.data.loot;

public abstract class EntityLootSubProvider implements LootTableSubProvider {
}
