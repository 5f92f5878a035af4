// Host stand-in, not the real DamageScaling: only what the mod calls, written from its calls.
package net.minecraft.world.damagesource;

public enum DamageScaling {
}
