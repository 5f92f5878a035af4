// Host stand-in, not the real Cow: only what the mod calls, written from its calls.
package net.minecraft.world.entity.animal;

public class Cow extends Animal {
}
