// Host stand-in, not the real Goal: only what the mod calls, written from its calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

/**
 * A behaviour a mob's goal selector runs: canUse starts it, canContinueToUse keeps it, and its
 * flags (move, look, jump, target) say which other goals it excludes.
 */
public abstract class Goal {
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    public abstract boolean canUse();

    public boolean canContinueToUse() {
        return canUse();
    }

    public boolean isInterruptable() {
        return true;
    }

    public void start() {
    }

    public void stop() {
    }

    public boolean requiresUpdateEveryTick() {
        return false;
    }

    public void tick() {
    }

    public void setFlags(EnumSet<Flag> flags) {
        this.flags.clear();
        this.flags.addAll(flags);
    }

    public EnumSet<Flag> getFlags() {
        return flags;
    }

    /** Goals that do not tick every tick tick every other one, so their delays are halved. */
    protected int adjustedTickDelay(int ticks) {
        return requiresUpdateEveryTick() ? ticks : reducedTickDelay(ticks);
    }

    protected static int reducedTickDelay(int ticks) {
        return (ticks + 1) / 2;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }

    public static enum Flag {
        MOVE, LOOK, JUMP, TARGET
    }
}
