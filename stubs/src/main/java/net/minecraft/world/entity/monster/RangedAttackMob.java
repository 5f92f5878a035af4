// Host stand-in, not the real RangedAttackMob: only what the mod calls, written from its calls.
package net.minecraft.world.entity.monster;

public interface RangedAttackMob {
}
