// Host stand-in, not the real EquipmentSlot: only what the mod calls, written from its calls.
package net.minecraft.world.entity;

public enum EquipmentSlot implements net.minecraft.util.StringRepresentable {
    ;
    public static enum Type {
    }
}
