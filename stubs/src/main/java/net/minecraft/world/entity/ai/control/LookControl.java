// Host stand-in, not the real LookControl: only what the mod calls, written from its calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** Turns the mob's head (and pitch) towards what it is told to look at, a little each tick. */
public class LookControl {
    protected final Mob mob;
    protected float yMaxRotSpeed;
    protected float xMaxRotAngle;
    protected int lookAtCooldown;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void setLookAt(Vec3 pos) {
        setLookAt(pos.x, pos.y, pos.z);
    }

    public void setLookAt(Entity entity) {
        setLookAt(entity.getX(), entity instanceof LivingEntity living ? living.getEyeY() : entity.getY(0.5), entity.getZ());
    }

    public void setLookAt(Entity entity, float deltaYaw, float deltaPitch) {
        setLookAt(entity.getX(), entity instanceof LivingEntity living ? living.getEyeY() : entity.getY(0.5), entity.getZ(), deltaYaw, deltaPitch);
    }

    public void setLookAt(double x, double y, double z) {
        setLookAt(x, y, z, mob.getHeadRotSpeed(), mob.getMaxHeadXRot());
    }

    public void setLookAt(double x, double y, double z, float deltaYaw, float deltaPitch) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        yMaxRotSpeed = deltaYaw;
        xMaxRotAngle = deltaPitch;
        lookAtCooldown = 2;
    }

    /**
     * Unlike the real LookControl, this stub never resets pitch to zero at the start of a tick and
     * never clamps head yaw to the body while the mob is navigating.
     */
    public void tick() {
        if (lookAtCooldown > 0) {
            lookAtCooldown--;
            double dx = wantedX - mob.getX(), dy = wantedY - mob.getEyeY(), dz = wantedZ - mob.getZ();
            double horizontal = Math.sqrt(dx * dx + dz * dz);
            if (Math.abs(dx) > 1.0E-5 || Math.abs(dz) > 1.0E-5) {
                float yaw = (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F;
                mob.yHeadRot = MoveControl.rotlerp(mob.yHeadRot, yaw, yMaxRotSpeed);
            }
            float pitch = (float) (-(Math.atan2(dy, horizontal) * 180.0 / Math.PI));
            mob.setXRot(MoveControl.rotlerp(mob.getXRot(), pitch, xMaxRotAngle));
        } else {
            mob.yHeadRot = MoveControl.rotlerp(mob.yHeadRot, mob.yBodyRot, 10.0F);
        }
    }
}
