// Host stand-in, not the real MobEffectUtil: only what the mod calls, written from its calls.
package net.minecraft.world.effect;

public final class MobEffectUtil {
}
