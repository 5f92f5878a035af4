// Host stand-in, not the real SlabType: only what the mod calls, written from its calls.
package net.minecraft.world.level.block.state.properties;

public enum SlabType implements net.minecraft.util.StringRepresentable {
    TOP, BOTTOM, DOUBLE;

    @Override public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
}
