// Host stand-in, not the real LookAtTradingPlayerGoal: only what the mod calls, written from its calls.
package net.minecraft.world.entity.ai.goal;

public class LookAtTradingPlayerGoal extends LookAtPlayerGoal {
}
