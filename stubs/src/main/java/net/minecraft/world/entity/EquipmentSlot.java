// Host stand-in, not the real EquipmentSlot: only what the mod calls, written from its calls.
package net.minecraft.world.entity;

public enum EquipmentSlot implements net.minecraft.util.StringRepresentable {
    ;
    @Override public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
    public static enum Type {
    }
}
