// Host stand-in, not the real Mirror: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror implements net.minecraft.util.StringRepresentable {
    NONE, LEFT_RIGHT, FRONT_BACK;

    @Override public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }

    /** LEFT_RIGHT swaps north and south, FRONT_BACK swaps east and west. */
    public Direction mirror(Direction d) {
        if (this == LEFT_RIGHT && d.getAxis() == Direction.Axis.Z) return d.getOpposite();
        if (this == FRONT_BACK && d.getAxis() == Direction.Axis.X) return d.getOpposite();
        return d;
    }
}
