// Host stand-in, not the real LookAtPlayerGoal: only what the mod calls, written from its calls.
package net.minecraft.world.entity.ai.goal;

public class LookAtPlayerGoal extends Goal {
}
