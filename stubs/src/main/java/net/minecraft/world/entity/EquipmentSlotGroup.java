// Host stand-in, not the real EquipmentSlotGroup: only what the mod calls, written from its calls.
package net.minecraft.world.entity;

public enum EquipmentSlotGroup implements net.minecraft.util.StringRepresentable {
    ;
    @Override public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
}
