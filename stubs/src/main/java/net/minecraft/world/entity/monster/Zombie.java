// Host stand-in, not the real Zombie: only what the mod calls, written from its calls.
package net.minecraft.world.entity.monster;

public class Zombie extends Monster {
}
