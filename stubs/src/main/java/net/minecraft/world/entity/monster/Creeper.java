// Host stand-in, not the real Creeper: only what the mod calls, written from its calls.
package net.minecraft.world.entity.monster;

public class Creeper extends Monster {
}
