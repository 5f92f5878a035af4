// Host stand-in, not the real IGlobalLootModifier: only what the mod calls, written from its calls.
package net.neoforged.neoforge.common.loot;

public interface IGlobalLootModifier {
}
