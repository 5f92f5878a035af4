// Host stand-in, not the real MobEffectUtil: only what the mod calls, written from its calls.
package net.minecraft.world.effect;

import net.minecraft.network.chat.Component;

public final class MobEffectUtil {
    /** "m:ss" (or "h:mm:ss") of the remaining time, or "infinite". */
    public static Component formatDuration(MobEffectInstance effect, float durationFactor, float ticksPerSecond) {
        if (effect.isInfiniteDuration()) return Component.translatable("effect.duration.infinite");
        int seconds = (int) Math.floor((int) Math.floor(effect.getDuration() * durationFactor) / ticksPerSecond);
        int hours = seconds / 3600;
        int minutes = seconds / 60 % 60;
        String text = hours > 0 ? String.format(java.util.Locale.ROOT, "%02d:%02d:%02d", hours, minutes, seconds % 60)
                : String.format(java.util.Locale.ROOT, "%02d:%02d", minutes, seconds % 60);
        return Component.literal(text);
    }
}
