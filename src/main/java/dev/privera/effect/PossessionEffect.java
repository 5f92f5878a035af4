package dev.privera.effect;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/** Possessão — every 5 ticks the entity is pushed in a random horizontal direction and
 *  its yaw is jolted. */
public class PossessionEffect extends PriveraEffect {
    public PossessionEffect(final MobEffectCategory category, final int color) {
        super(category, color);
    }

    /**
     * Every 5 ticks, which is four times a second.
     */
    public boolean shouldApplyEffectTickThisTick(final int duration, final int amplifier) {
        return duration % 5 == 0;
    }

    @Override
    public boolean applyEffectTick(final LivingEntity entity, final int amplifier) {
        if (!entity.level().isClientSide) {
            // Input wobble: an impulse in a random direction plus a yaw jolt of up to ±30°.
            double rad = entity.getRandom().nextDouble() * Math.PI * 2.0D;
            // The horizontal push is always 0.30 long in a uniformly random direction, with a
            // small fixed upward lift of 0.05.
            Vec3 impulse = new Vec3(Math.cos(rad) * 0.30D, 0.05D, Math.sin(rad) * 0.30D);
            // The impulse adds to the current motion, so repeated pushes stack until friction
            // slows the entity.
            entity.setDeltaMovement(entity.getDeltaMovement().add(impulse));
            // Forces a velocity update to the client; without it, players would not feel a push
            // made on the server.
            entity.hurtMarked = true;
            entity.setYRot(entity.getYRot() + (entity.getRandom().nextFloat() - 0.5F) * 60.0F);
        }
        return true;
    }
}
