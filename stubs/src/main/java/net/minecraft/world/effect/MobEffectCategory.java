// Host stand-in, not the real MobEffectCategory: only what the mod calls, written from its calls.
package net.minecraft.world.effect;

public enum MobEffectCategory {
    BENEFICIAL, HARMFUL, NEUTRAL
}
