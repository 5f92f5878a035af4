// Host stand-in, not the real LootContextParams: only what the mod calls, written from its calls.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParams {
}
