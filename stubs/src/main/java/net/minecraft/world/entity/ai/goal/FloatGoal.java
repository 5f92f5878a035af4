// Host stand-in, not the real FloatGoal: only what the mod calls, written from its calls.
package net.minecraft.world.entity.ai.goal;

public class FloatGoal extends Goal {
}
