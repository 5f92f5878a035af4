// Host stand-in, not the real MoveTowardsRestrictionGoal: only what the mod calls, written from its calls.
package net.minecraft.world.entity.ai.goal;

public class MoveTowardsRestrictionGoal extends Goal {
}
