// Host stand-in, not the real LootContext: only what the mod calls, written from its calls.
package net.minecraft.world.level.storage.loot;

public class LootContext {
}
