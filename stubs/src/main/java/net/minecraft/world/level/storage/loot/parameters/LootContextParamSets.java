// Host stand-in, not the real LootContextParamSets: only what the mod calls, written from its calls.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParamSets {
}
