// Host stand-in, not the real DamageSource: only what the mod calls, written from its calls.
package net.minecraft.world.damagesource;

public class DamageSource {
}
