package dev.privera.home.ball;

import dev.privera.home.HomeTime;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.storage.ServerLevelData;

/**
 * Reads the sky around a home, like tea leaves: tomorrow's weather, the night's length, and the signs
 * that matter tonight (the moon, approaching phantoms, and how dangerous the dark outside your door
 * is). Read-only: the Omen is a prediction, never a ritual.
 */
public final class Omen {

    public enum Weather {
        CLEAR,
        RAIN,
        THUNDER,
        NONE
    }

    /** Game ticks without sleep after which phantoms circle. */
    public static final int PHANTOM_TICKS = 72000;

    public static final int MIN_WEATHER_SPELL = 12000;

    private Omen() {}

    private static ServerLevelData data(ServerLevel level) {
        return level.getLevelData();
    }

    /** What the sky will be in {@code ticks}, or NONE where there is no open sky. */
    public static Weather weatherIn(ServerLevel level, long ticks) {
        // Caves and roofed dimensions have no sky to read, so they never report a weather.
        if (!level.dimensionType().hasSkyLight() || level.dimensionType().hasCeiling()) return Weather.NONE;
        ServerLevelData d = data(level);
        boolean rain;
        boolean thunder;
        // With the weather cycle off, today's sky holds forever, so the current state is the
        // forecast.
        if (!level.getGameRules().getBoolean(GameRules.RULE_WEATHER_CYCLE)) {
            rain = d.isRaining();
            thunder = d.isThundering();
        } else if (d.getClearWeatherTime() > 0) {
            rain = ticks >= d.getClearWeatherTime();
            thunder = rain;
        } else {
            // Rain and thunder each turn on their own counter, so thunder can flip while rain
            // holds.
            rain = flipped(d.isRaining(), d.getRainTime(), ticks);
            thunder = flipped(d.isThundering(), d.getThunderTime(), ticks);
        }
        // Thunder without rain reads as CLEAR.
        if (!rain) return Weather.CLEAR;
        return thunder ? Weather.THUNDER : Weather.RAIN;
    }

    /** Whether a weather state measured against its counter has turned by {@code ticks}. */
    private static boolean flipped(boolean now, int counter, long ticks) {
        // A counter of zero or less means no turn is pending.
        if (counter <= 0) return now;
        // Only one turn is counted, even when ticks spans several spells. Raining with counter
        // 5000 and ticks 8000 reads as not raining.
        return ticks < counter ? now : !now;
    }

    /** How long until the sky changes again, or -1 when weather does not cycle or no change is pending. */
    public static long nextWeatherChange(ServerLevel level) {
        if (!level.getGameRules().getBoolean(GameRules.RULE_WEATHER_CYCLE)) return -1;
        ServerLevelData d = data(level);
        // The clear counter wins, as in weatherIn; otherwise only the rain counter is used, never
        // the thunder counter.
        if (d.getClearWeatherTime() > 0) return d.getClearWeatherTime();
        return d.getRainTime() > 0 ? d.getRainTime() : -1;
    }

    /** Ticks until the next dawn knocks on the door. */
    public static long ticksUntilTomorrow(long dayTime) {
        // Targets tick 1000 of the next day. At time of day 18000 this gives 24000 - 18000 + 1000
        // = 7000 ticks.
        return HomeTime.DAY - HomeTime.timeOfDay(dayTime) + 1000;
    }

    public static int ticksSinceRest(ServerPlayer player) {
        // The floor of 1 keeps the count positive, even right after a rest when the stat reads 0.
        return Mth.clamp(player.getStats().getValue(Stats.CUSTOM.get(Stats.TIME_SINCE_REST)), 1, Integer.MAX_VALUE);
    }

    /** Whether phantoms will circle above this player during the coming night. */
    public static boolean phantomsComing(ServerPlayer player) {
        // This checks only the game rule and the sleep clock, not whether the player is out under
        // the sky.
        return player.serverLevel().getGameRules().getBoolean(GameRules.RULE_DOINSOMNIA)
                && ticksSinceRest(player) >= PHANTOM_TICKS;
    }

    /**
     * Danger of the dark outside, 0-3, from the effective local difficulty at the player's position.
     */
    public static int dangerLevel(ServerLevel level, ServerPlayer player) {
        // Peaceful is always 0, whatever the local difficulty says.
        if (level.getDifficulty() == Difficulty.PEACEFUL) return 0;
        float eff = level.getCurrentDifficultyAt(player.blockPosition()).getEffectiveDifficulty();
        // The bands are 1.5 wide: effective difficulty 2.2 gives 1, and 4.5 or more gives 3.
        if (eff < 1.5f) return 0;
        if (eff < 3f) return 1;
        if (eff < 4.5f) return 2;
        return 3;
    }

    public static Component weatherName(Weather w) {
        // Locale.ROOT keeps the key stable under any server locale, so THUNDER always becomes
        // "...weather.thunder".
        return Component.translatable("home.privera.omen.weather." + w.name().toLowerCase(Locale.ROOT));
    }

    /** One line per reading; the title comes first and carries the gold. */
    public static List<Component> read(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        long time = level.getDayTime();
        List<Component> out = new ArrayList<>();

        // The title must stay at index 0, because leafReading skips exactly that index.
        out.add(Component.translatable("home.privera.omen.title").withStyle(ChatFormatting.GOLD));

        // Sky: tomorrow always, and the next turn of the weather when it is at most two days away.
        Weather tomorrow = weatherIn(level, ticksUntilTomorrow(time));
        if (tomorrow == Weather.NONE) {
            out.add(Component.translatable("home.privera.omen.no_sky").withStyle(ChatFormatting.GRAY));
        } else {
            out.add(Component.translatable("home.privera.omen.tomorrow", weatherName(tomorrow)));
            long change = nextWeatherChange(level);
            // change > 0 also drops the -1 "no change" result; 48000 ticks is two days. The
            // wording follows the current rain state, so under a clear counter it always says rain
            // starts.
            if (change > 0 && change <= 48000) {
                out.add(Component.translatable(
                        level.isRaining() ? "home.privera.omen.rain_stops" : "home.privera.omen.rain_starts",
                        HomeTime.duration(change)));
            }
        }

        // Night: dawn or dusk and the full moon, wherever time moves.
        if (level.dimensionType().hasFixedTime()) {
            out.add(Component.translatable("home.privera.omen.no_time").withStyle(ChatFormatting.GRAY));
        } else {
            if (HomeTime.isNight(time)) {
                out.add(Component.translatable("home.privera.omen.dawn", HomeTime.duration(HomeTime.ticksUntilDawn(time))));
            } else {
                out.add(Component.translatable("home.privera.omen.night", HomeTime.duration(HomeTime.ticksUntilNight(time))));
            }
            long full = HomeTime.ticksUntilFullMoon(time);
            out.add(full == 0
                    ? Component.translatable("home.privera.omen.full_moon_now").withStyle(ChatFormatting.LIGHT_PURPLE)
                    : Component.translatable("home.privera.omen.full_moon", HomeTime.duration(full),
                            HomeTime.phaseName(HomeTime.moonPhase(time))));
        }

        // Phantoms: the sleep clock.
        int rest = ticksSinceRest(player);
        if (phantomsComing(player)) {
            // Whole days without rest, rounded down: 80000 ticks shows 3.
            out.add(Component.translatable("home.privera.omen.phantoms", rest / HomeTime.DAY)
                    .withStyle(ChatFormatting.RED));
        } else {
            // Nights left, rounded up and never below 1. For rest 50000 this is (22000 + 23999) /
            // 24000 = 1. With insomnia off and rest past the threshold, the negative result is
            // lifted to 1.
            long nights = Math.max(1L, (PHANTOM_TICKS - rest + HomeTime.DAY - 1L) / HomeTime.DAY);
            out.add(Component.translatable("home.privera.omen.no_phantoms", nights));
        }

        // Uses keys danger.0 through danger.3.
        out.add(Component.translatable("home.privera.omen.danger",
                Component.translatable("home.privera.omen.danger." + dangerLevel(level, player))));
        return out;
    }

    /** One line of this world's sky, flavored as the leaves rather than the prophecy. */
    public static Component leafReading(ServerPlayer player, RandomSource random) {
        // read always returns the title plus at least four lines, so the nextInt bound below is at
        // least 4.
        List<Component> lines = read(player);
        // Never the title; everything else is omen enough for dregs.
        Component pick = lines.get(1 + random.nextInt(lines.size() - 1));
        return Component.translatable("home.privera.tea.leaves", pick).withStyle(ChatFormatting.DARK_AQUA);
    }
}
