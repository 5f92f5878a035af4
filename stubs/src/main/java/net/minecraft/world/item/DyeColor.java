// Host stand-in, not the real DyeColor: only what the mod calls, written from its calls.
package net.minecraft.world.item;

public enum DyeColor implements net.minecraft.util.StringRepresentable {
    ;
    @Override public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
}
