// Host stand-in, not the real ConstantValue: only what the mod calls, written from its calls.
package net.minecraft.world.level.storage.loot.providers.number;

public record ConstantValue() implements NumberProvider {
}
