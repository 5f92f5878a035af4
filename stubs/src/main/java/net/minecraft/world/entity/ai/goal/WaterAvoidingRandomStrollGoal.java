// Host stand-in, not the real WaterAvoidingRandomStrollGoal: only what the mod calls, written from its calls.
package net.minecraft.world.entity.ai.goal;

public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
}
