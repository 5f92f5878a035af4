// Host stand-in, not the real Witch: only what the mod calls, written from its calls.
package net.minecraft.world.entity.monster;

public class Witch extends Monster implements RangedAttackMob {
}
