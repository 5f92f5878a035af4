// Host stand-in, not the real Rotation: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;

public enum Rotation implements net.minecraft.util.StringRepresentable {
    NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90;

    @Override public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }

    /** Turns a horizontal direction clockwise by this rotation; vertical ones stay. */
    public Direction rotate(Direction d) {
        if (d.getAxis() == Direction.Axis.Y) return d;
        for (int i = 0; i < ordinal(); i++) d = d.getClockWise();
        return d;
    }

    public static Rotation getRandom(RandomSource random) { return values()[random.nextInt(values().length)]; }
}
