// Host stand-in, not the real Goal: only what the mod calls, written from its calls.
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
}
