// Host stand-in, not the real Chicken: only what the mod calls, written from its calls.
package net.minecraft.world.entity.animal;

public class Chicken extends Animal {
}
