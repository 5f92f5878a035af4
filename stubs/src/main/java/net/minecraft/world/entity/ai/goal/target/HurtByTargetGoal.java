// Host stand-in, not the real HurtByTargetGoal: only what the mod calls, written from its calls.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;

/** Targets whoever hurt it last (unless of an ignored kind), optionally rallying its kind. */
public class HurtByTargetGoal extends TargetGoal {
    private final Class<?>[] toIgnoreDamage;
    private boolean alertSameType;
    private int timestamp;
    private Class<?>[] toIgnoreAlert;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        super(mob, true);
        this.toIgnoreDamage = toIgnoreDamage;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        LivingEntity attacker = mob.getLastHurtByMob();
        if (mob.getLastHurtByMobTimestamp() == timestamp || attacker == null) return false;
        for (Class<?> ignored : toIgnoreDamage) if (ignored.isAssignableFrom(attacker.getClass())) return false;
        return canAttack(attacker);
    }

    @Override
    protected boolean canAttack(LivingEntity target) {
        return target != null && target != mob && target.isAlive() && mob.canAttack(target) && mob.isWithinRestriction(target.blockPosition());
    }

    public HurtByTargetGoal setAlertOthers(Class<?>... toIgnoreAlert) {
        this.alertSameType = true;
        this.toIgnoreAlert = toIgnoreAlert;
        return this;
    }

    @Override
    public void start() {
        mob.setTarget(mob.getLastHurtByMob());
        targetMob = mob.getTarget();
        timestamp = mob.getLastHurtByMobTimestamp();
        unseenMemoryTicks = 300;
        if (alertSameType) alertOthers();
        super.start();
    }

    protected void alertOthers() {
        double range = getFollowDistance();
        for (Mob other : mob.level().getEntitiesOfClass(mob.getClass(), mob.getBoundingBox().inflate(range, 10.0, range), e -> true)) {
            if (other == mob || other.getTarget() != null) continue;
            boolean ignored = false;
            for (Class<?> c : toIgnoreAlert) ignored |= other.getClass() == c;
            if (!ignored) other.setTarget(mob.getLastHurtByMob());
        }
    }
}
