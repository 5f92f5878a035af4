// Host stand-in, not the real Wolf: only what the mod calls, written from its calls.
package net.minecraft.world.entity.animal;

public class Wolf extends net.minecraft.world.entity.TamableAnimal implements net.minecraft.world.entity.NeutralMob {
}
