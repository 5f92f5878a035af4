// Host stand-in, not the real MobCategory: only what the mod calls, written from its calls.
package net.minecraft.world.entity;

public enum MobCategory implements net.minecraft.util.StringRepresentable {
    ;
    @Override public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
}
