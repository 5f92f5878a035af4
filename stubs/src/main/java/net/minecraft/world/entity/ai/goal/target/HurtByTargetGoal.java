// Host stand-in, not the real HurtByTargetGoal: only what the mod calls, written from its calls.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;

/** Targets whoever hurt it last, unless of an ignored kind. */
public class HurtByTargetGoal extends TargetGoal {
    private final Class<?>[] toIgnoreDamage;
    private int timestamp;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        super(mob, true);
        this.toIgnoreDamage = toIgnoreDamage;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        LivingEntity attacker = mob.getLastHurtByMob();
        // The game also refuses a player attacker while the universalAnger game rule is on; this
        // stub reads no game rules.
        if (mob.getLastHurtByMobTimestamp() == timestamp || attacker == null) return false;
        for (Class<?> ignored : toIgnoreDamage) if (ignored.isAssignableFrom(attacker.getClass())) return false;
        return canAttack(attacker);
    }

    @Override
    protected boolean canAttack(LivingEntity target) {
        return target != null && target != mob && target.isAlive() && mob.canAttack(target) && mob.isWithinRestriction(target.blockPosition());
    }

    @Override
    public void start() {
        mob.setTarget(mob.getLastHurtByMob());
        targetMob = mob.getTarget();
        timestamp = mob.getLastHurtByMobTimestamp();
        unseenMemoryTicks = 300;
        super.start();
    }
}
