// Host stand-in, not the real Half: only what the mod calls, written from its calls.
package net.minecraft.world.level.block.state.properties;

public enum Half implements net.minecraft.util.StringRepresentable {
    TOP, BOTTOM;

    @Override public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
}
