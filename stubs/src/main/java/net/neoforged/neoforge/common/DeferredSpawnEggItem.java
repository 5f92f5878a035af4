// Host stand-in, not the real DeferredSpawnEggItem: only what the mod calls, written from its calls.
package net.neoforged.neoforge.common;

public class DeferredSpawnEggItem extends net.minecraft.world.item.SpawnEggItem {
}
