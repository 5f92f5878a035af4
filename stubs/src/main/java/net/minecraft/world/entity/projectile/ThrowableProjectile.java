// Host stand-in, not the real ThrowableProjectile: only what the mod calls, written from its calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.EventHooks;

/** A thrown thing: flies with drag and gravity, and hits what its path meets. */
public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, double x, double y, double z, Level level) {
        this(type, level);
        setPos(x, y, z);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity shooter, Level level) {
        this(type, shooter.getX(), shooter.getEyeY() - 0.1, shooter.getZ(), level);
        setOwner(shooter);
    }

    @Override
    public void tick() {
        super.tick();
        HitResult hit = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
        if (hit.getType() != HitResult.Type.MISS && !EventHooks.onProjectileImpact(this, hit))
            hitTargetOrDeflectSelf(hit);
        Vec3 motion = getDeltaMovement();
        double x = getX() + motion.x, y = getY() + motion.y, z = getZ() + motion.z;
        updateRotation();
        // Unlike the game, which spawns bubble particles while the projectile is in water, this
        // stub only applies the stronger water drag.
        setDeltaMovement(motion.scale(isInWater() ? 0.8F : 0.99F));
        applyGravity();
        setPos(x, y, z);
    }

    @Override
    protected double getDefaultGravity() {
        return 0.03;
    }
}
