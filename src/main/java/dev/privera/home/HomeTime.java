/*
 * Pure functions over the world's absolute day-time tick count: position within the day, a
 * half-open night window, the moon phase, countdowns to night, dawn and full moon, and translated
 * text for durations and phases. Every method reduces its input with floorMod or floorDiv, so
 * negative tick counts still map into valid ranges.
 */
package dev.privera.home;

import net.minecraft.network.chat.Component;

/** Fases da noite e da lua, derivadas do relógio do mundo. Sem estado próprio. */
public final class HomeTime {

    /**
     * One day is 24000 ticks. floorMod keeps timeOfDay in 0..23999 even for negative input, so
     * -1000 gives 23000.
     */
    public static final long DAY = 24000;
    public static final long NIGHT_START = 13000;
    /**
     * Night is the half-open range [13000, 23000): tick 13000 counts as night and tick 23000 does
     * not.
     */
    public static final long NIGHT_END = 23000;

    private HomeTime() { }

    public static long timeOfDay(long dayTime) { return Math.floorMod(dayTime, DAY); }

    public static boolean isNight(long dayTime) {
        long t = timeOfDay(dayTime);
        return t >= NIGHT_START && t < NIGHT_END;
    }

    public static long ticksUntilNight(long dayTime) {
        long t = timeOfDay(dayTime);
        if (t >= NIGHT_START && t < NIGHT_END) return 0;
        // At t=5000 this gives 13000-5000=8000. After night has ended, for example at t=23500, it
        // wraps to the next day: 24000-23500+13000=13500.
        return t < NIGHT_START ? NIGHT_START - t : DAY - t + NIGHT_START;
    }

    public static long ticksUntilDawn(long dayTime) {
        long t = timeOfDay(dayTime);
        // During night it counts to 23000, so t=20000 gives 3000. Outside night it returns 0
        // rather than the time to the next dawn.
        return t >= NIGHT_START && t < NIGHT_END ? NIGHT_END - t : 0;
    }

    /** Fase da lua, 0..7 (0 = lua cheia). */
    public static int moonPhase(long dayTime) {
        // The phase is the whole-day index modulo 8. floorDiv and floorMod send dayTime -1 to day
        // -1 and then to phase 7, instead of a negative phase.
        return (int) Math.floorMod(Math.floorDiv(dayTime, DAY), 8L);
    }

    /** Ticks até a noite da próxima lua cheia (0 se já é essa noite). */
    public static long ticksUntilFullMoon(long dayTime) {
        long t = timeOfDay(dayTime);
        int phase = moonPhase(dayTime);
        if (phase == 0) {
            if (t >= NIGHT_START && t < NIGHT_END) return 0;
            if (t < NIGHT_START) return NIGHT_START - t;
        }
        // Phase 0 only reaches this line once its night is over, so it waits a full 8-day cycle.
        // For example, phase 3 at t=1000 gives 5*24000-1000+13000=132000.
        int days = phase == 0 ? 8 : 8 - phase;
        return days * DAY - t + NIGHT_START;
    }

    /** Distância da lua cheia em fases (0 = cheia, 4 = nova). */
    public static int phaseDistanceFromFull(int phase) { return Math.min(phase, 8 - phase); }

    /** Duração em texto curto. */
    public static Component duration(long ticks) {
        // The negative clamp applies only to seconds; days uses the raw ticks, but a negative
        // count still yields 0 days and so falls through to the seconds text.
        long seconds = Math.max(0, ticks) / 20;
        long days = ticks / DAY;
        long minutes = seconds / 60;
        long rest = seconds % 60;
        if (days >= 1) {
            // One "day" is 24000 ticks, and this branch drops leftover seconds. For example, 30000
            // ticks gives 1 day and (6000/20)/60=5 minutes.
            long remMinutes = (ticks % DAY) / 20 / 60;
            return Component.translatable("home.privera.time.days", days, remMinutes);
        }
        // For example, 2500 ticks is 125 seconds, which shows as 2 minutes and 5 seconds.
        if (minutes > 0) return Component.translatable("home.privera.time.minutes", minutes, rest);
        return Component.translatable("home.privera.time.seconds", rest);
    }

    public static Component phaseName(int phase) {
        // The phase is appended unchecked, so phase 3 gives key "home.privera.moon.3", and a value
        // outside 0..7 yields a key with no guaranteed translation.
        return Component.translatable("home.privera.moon." + phase);
    }
}
