// Host stand-in, not the real Pillager: only what the mod calls, written from its calls.
package net.minecraft.world.entity.monster;

public class Pillager extends AbstractIllager implements RangedAttackMob {
}
