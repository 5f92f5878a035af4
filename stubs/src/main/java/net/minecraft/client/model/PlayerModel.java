// Host stand-in, not the real PlayerModel: only what the mod calls, written from its calls.
package net.minecraft.client.model;

public class PlayerModel<T extends net.minecraft.world.entity.LivingEntity> extends HumanoidModel<T> {
}
