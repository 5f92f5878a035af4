// Host stand-in, not the real Camera: only what the mod calls, written from its calls.
package net.minecraft.client;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Where the frame is seen from: the camera entity's eyes, or behind/in front of it in third person. */
public class Camera {
    private static final float THIRD_PERSON_DISTANCE = 4.0F;

    private boolean initialized;
    private Entity entity;
    private boolean detached;
    private Vec3 position = Vec3.ZERO;
    private float xRot;
    private float yRot;
    private final Quaternionf rotation = new Quaternionf();

    public void setup(Entity entity, boolean detached, boolean thirdPersonReverse, float partialTick) {
        this.initialized = true;
        this.entity = entity;
        this.detached = detached;
        setRotation(entity.getViewYRot(partialTick) + (thirdPersonReverse ? 180.0F : 0.0F),
                thirdPersonReverse ? -entity.getViewXRot(partialTick) : entity.getViewXRot(partialTick));
        position = new Vec3(Mth.lerp(partialTick, entity.xo, entity.getX()),
                Mth.lerp(partialTick, entity.yo, entity.getY()) + entity.getEyeHeight(),
                Mth.lerp(partialTick, entity.zo, entity.getZ()));
        if (detached) {
            // Moves back along the view direction (no collision: the stand-in draws nothing to clip).
            Vector3f back = new Vector3f(0, 0, 1).rotate(rotation).mul(THIRD_PERSON_DISTANCE);
            position = position.add(back.x(), back.y(), back.z());
        }
    }

    private void setRotation(float yRot, float xRot) {
        this.xRot = xRot;
        this.yRot = yRot;
        rotation.rotationYXZ((float) Math.PI - yRot * Mth.DEG_TO_RAD, -xRot * Mth.DEG_TO_RAD, 0.0F);
    }

    public Vec3 getPosition() {
        return position;
    }

    public Quaternionf rotation() {
        return rotation;
    }

    public float getXRot() {
        return xRot;
    }

    public float getYRot() {
        return yRot;
    }

    public Entity getEntity() {
        return entity;
    }

    public boolean isDetached() {
        return detached;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
