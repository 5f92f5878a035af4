// Host stand-in, not the real Rarity: only what the mod calls, written from its calls.
package net.minecraft.world.item;

public enum Rarity implements net.minecraft.util.StringRepresentable {
    ;
    @Override public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
}
