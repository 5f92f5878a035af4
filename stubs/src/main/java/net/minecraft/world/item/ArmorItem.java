// Host stand-in, not the real ArmorItem: only what the mod calls, written from its calls.
package net.minecraft.world.item;

public class ArmorItem extends Item {
    public static enum Type implements net.minecraft.util.StringRepresentable {
        ;
        @Override public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
    }
}
