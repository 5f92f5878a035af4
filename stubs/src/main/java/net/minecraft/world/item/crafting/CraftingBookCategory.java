// Host stand-in, not the real CraftingBookCategory: only what the mod calls, written from its calls.
package net.minecraft.world.item.crafting;

public enum CraftingBookCategory implements net.minecraft.util.StringRepresentable {
    ;
    @Override public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
}
