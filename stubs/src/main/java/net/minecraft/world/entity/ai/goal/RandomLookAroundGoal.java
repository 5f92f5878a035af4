// Host stand-in, not the real RandomLookAroundGoal: only what the mod calls, written from its calls.
package net.minecraft.world.entity.ai.goal;

public class RandomLookAroundGoal extends Goal {
}
