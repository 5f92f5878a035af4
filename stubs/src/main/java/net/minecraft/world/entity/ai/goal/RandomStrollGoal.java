// Host stand-in, not the real RandomStrollGoal: only what the mod calls, written from its calls.
package net.minecraft.world.entity.ai.goal;

public class RandomStrollGoal extends Goal {
}
