// Host stand-in, not the real NeutralMob: only what the mod calls, written from its calls.
package net.minecraft.world.entity;

import java.util.UUID;

/** A mob angry only at whoever provoked it, for a while. */
public interface NeutralMob {
    int getRemainingPersistentAngerTime();

    void setRemainingPersistentAngerTime(int time);

    UUID getPersistentAngerTarget();

    void setPersistentAngerTarget(UUID target);

    default boolean isAngry() {
        return getRemainingPersistentAngerTime() > 0;
    }

    default boolean isAngryAt(LivingEntity entity) {
        return entity.getUUID().equals(getPersistentAngerTarget());
    }

    default void stopBeingAngry() {
        setRemainingPersistentAngerTime(0);
        setPersistentAngerTarget(null);
        if (this instanceof Mob mob) mob.setTarget(null);
    }
}
