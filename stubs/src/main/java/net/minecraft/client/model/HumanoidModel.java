// Host stand-in, not the real HumanoidModel: only what the mod calls, written from its calls.
package net.minecraft.client.model;

public class HumanoidModel<T extends net.minecraft.world.entity.LivingEntity> extends EntityModel<T> {
    public static enum ArmPose {
    }
}
