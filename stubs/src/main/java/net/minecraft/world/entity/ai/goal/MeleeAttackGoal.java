// Host stand-in, not the real MeleeAttackGoal: only what the mod calls, written from its calls.
package net.minecraft.world.entity.ai.goal;

public class MeleeAttackGoal extends Goal {
}
