// Host stand-in, not the real ProjectileUtil: only what the mod calls, written from its calls.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    /** What the projectile meets along this tick's motion: the nearest entity before the first block, else the block. */
    public static HitResult getHitResultOnMoveVector(Entity projectile, Predicate<Entity> filter) {
        Vec3 motion = projectile.getDeltaMovement();
        Level level = projectile.level();
        Vec3 from = projectile.position();
        Vec3 to = from.add(motion);
        HitResult hit = level.clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, projectile));
        if (hit.getType() != HitResult.Type.MISS) to = hit.getLocation();
        float margin = Math.max(0.0F, Math.min(0.3F, (projectile.tickCount - 2) / 20.0F));
        HitResult entityHit = getEntityHitResult(level, projectile, from, to,
                projectile.getBoundingBox().expandTowards(motion).inflate(1.0), filter, margin);
        return entityHit != null ? entityHit : hit;
    }

    /** The entity in the box whose (inflated) box the segment from-to enters first, or null. */
    public static EntityHitResult getEntityHitResult(Level level, Entity projectile, Vec3 from, Vec3 to, AABB box,
                                                     Predicate<Entity> filter, float margin) {
        double best = Double.MAX_VALUE;
        Entity hit = null;
        Vec3 at = null;
        for (Entity candidate : level.getEntities(projectile, box, filter)) {
            Optional<Vec3> clip = candidate.getBoundingBox().inflate(margin).clip(from, to);
            if (clip.isPresent()) {
                double d = from.distanceToSqr(clip.get());
                if (d < best) {
                    best = d;
                    hit = candidate;
                    at = clip.get();
                }
            }
        }
        return hit == null ? null : new EntityHitResult(hit, at);
    }

    /** Turns the entity to face its motion, by the given fraction of the way. */
    public static void rotateTowardsMovement(Entity entity, float speed) {
        Vec3 motion = entity.getDeltaMovement();
        if (motion.lengthSqr() == 0.0) return;
        double horizontal = Math.sqrt(motion.x * motion.x + motion.z * motion.z);
        entity.setYRot((float) (Math.atan2(motion.z, motion.x) * 180.0 / Math.PI) + 90.0F);
        entity.setXRot((float) (Math.atan2(horizontal, motion.y) * 180.0 / Math.PI) - 90.0F);
        while (entity.getXRot() - entity.xRotO < -180.0F) entity.xRotO -= 360.0F;
        while (entity.getXRot() - entity.xRotO >= 180.0F) entity.xRotO += 360.0F;
        while (entity.getYRot() - entity.yRotO < -180.0F) entity.yRotO -= 360.0F;
        while (entity.getYRot() - entity.yRotO >= 180.0F) entity.yRotO += 360.0F;
        entity.setXRot(entity.xRotO + speed * (entity.getXRot() - entity.xRotO));
        entity.setYRot(entity.yRotO + speed * (entity.getYRot() - entity.yRotO));
    }
}
