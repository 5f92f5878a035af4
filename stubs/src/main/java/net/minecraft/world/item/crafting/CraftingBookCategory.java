// Host stand-in, not the real CraftingBookCategory: only what the mod calls, written from its calls.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;

public enum CraftingBookCategory implements net.minecraft.util.StringRepresentable {
    BUILDING("building"), REDSTONE("redstone"), EQUIPMENT("equipment"), MISC("misc");

    public static final Codec<CraftingBookCategory> CODEC = net.minecraft.util.StringRepresentable.fromEnum(CraftingBookCategory::values);

    private final String name;

    CraftingBookCategory(String name) { this.name = name; }

    @Override public String getSerializedName() { return name; }
}
