// Host stand-in, not the real Pig: only what the mod calls, written from its calls.
package net.minecraft.world.entity.animal;

public class Pig extends Animal {
}
