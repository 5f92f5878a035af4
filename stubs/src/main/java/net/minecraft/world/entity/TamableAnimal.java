// Host stand-in, not the real TamableAnimal: only what the mod calls, written from its calls.
package net.minecraft.world.entity;

public abstract class TamableAnimal extends net.minecraft.world.entity.animal.Animal implements OwnableEntity {
}
