// Host stand-in, not the real MobEffect: only what the mod calls, written from its calls.
package net.minecraft.world.effect;

public class MobEffect {
}
