// Host stand-in, not the real LivingChangeTargetEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

/** Posted before a mob takes a new target; the target may change, cancelling keeps the old one. */
public class LivingChangeTargetEvent extends LivingEvent implements net.neoforged.bus.api.ICancellableEvent {
    private final LivingEntity newTarget;

    public LivingChangeTargetEvent(LivingEntity entity, LivingEntity originalTarget, ILivingTargetType targetType) {
        super(entity);
        this.newTarget = originalTarget;
    }

    public LivingEntity getNewAboutToBeSetTarget() {
        return newTarget;
    }

    public interface ILivingTargetType {
    }

    public static enum LivingTargetType implements ILivingTargetType {
        MOB_TARGET, BEHAVIOR_TARGET
    }
}
