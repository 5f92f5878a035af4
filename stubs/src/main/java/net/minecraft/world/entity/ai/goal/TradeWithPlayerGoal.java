// Host stand-in, not the real TradeWithPlayerGoal: only what the mod calls, written from its calls.
package net.minecraft.world.entity.ai.goal;

public class TradeWithPlayerGoal extends Goal {
}
