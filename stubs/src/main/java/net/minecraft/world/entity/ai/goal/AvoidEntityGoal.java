// Host stand-in, not the real AvoidEntityGoal: only what the mod calls, written from its calls.
package net.minecraft.world.entity.ai.goal;

public class AvoidEntityGoal<T extends net.minecraft.world.entity.LivingEntity> extends Goal {
}
