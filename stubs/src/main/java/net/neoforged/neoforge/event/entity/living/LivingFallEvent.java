// Host stand-in, not the real LivingFallEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

/** Posted when a living entity lands; the distance and multiplier may change, cancel for no damage. */
public class LivingFallEvent extends LivingEvent implements net.neoforged.bus.api.ICancellableEvent {
    private float distance;
    private final float damageMultiplier;

    public LivingFallEvent(LivingEntity entity, float distance, float damageMultiplier) {
        super(entity);
        this.distance = distance;
        this.damageMultiplier = damageMultiplier;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getDamageMultiplier() {
        return damageMultiplier;
    }
}
