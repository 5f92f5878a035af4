// Host stand-in, not the real DamageTypes: only what the mod calls, written from its calls.
package net.minecraft.world.damagesource;

public interface DamageTypes {
}
