// Host stand-in, not the real DamageType: only what the mod calls, written from its calls.
package net.minecraft.world.damagesource;

public record DamageType() {
}
