// Host stand-in, not the real LootModifier: only what the mod calls, written from its calls.
package net.neoforged.neoforge.common.loot;

public abstract class LootModifier implements IGlobalLootModifier {
}
