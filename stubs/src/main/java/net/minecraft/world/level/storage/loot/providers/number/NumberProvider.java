// Host stand-in, not the real NumberProvider: only what the mod calls, written from its calls.
package net.minecraft.world.level.storage.loot.providers.number;

public interface NumberProvider {
}
