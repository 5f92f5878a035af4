// Host stand-in, not the real Animal: only what the mod calls, written from its calls.
package net.minecraft.world.entity.animal;

public abstract class Animal extends net.minecraft.world.entity.AgeableMob {
}
