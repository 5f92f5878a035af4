// Host stand-in, not the real RangedAttackGoal: only what the mod calls, written from its calls.
package net.minecraft.world.entity.ai.goal;

public class RangedAttackGoal extends Goal {
}
