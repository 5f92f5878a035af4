// Host stand-in, not the real WitherBoss: only what the mod calls, written from its calls.
package net.minecraft.world.entity.boss.wither;

public class WitherBoss extends net.minecraft.world.entity.monster.Monster implements net.minecraft.world.entity.monster.RangedAttackMob {
}
