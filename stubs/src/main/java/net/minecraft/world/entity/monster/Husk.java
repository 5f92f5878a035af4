// Host stand-in, not the real Husk: only what the mod calls, written from its calls.
package net.minecraft.world.entity.monster;

public class Husk extends Zombie {
}
