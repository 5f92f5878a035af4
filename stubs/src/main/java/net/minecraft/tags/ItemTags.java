// Host stand-in, not the real ItemTags: the vanilla tag keys the mod names (members come from the data's tag files).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> ARMOR_ENCHANTABLE = create("enchantable/armor");
    public static final TagKey<Item> CANDLES = create("candles");
    public static final TagKey<Item> CHEST_ARMOR = create("chest_armor");
    public static final TagKey<Item> CHEST_ARMOR_ENCHANTABLE = create("enchantable/chest_armor");
    public static final TagKey<Item> COALS = create("coals");
    public static final TagKey<Item> CRIMSON_STEMS = create("crimson_stems");
    public static final TagKey<Item> DURABILITY_ENCHANTABLE = create("enchantable/durability");
    public static final TagKey<Item> DYEABLE = create("dyeable");
    public static final TagKey<Item> EQUIPPABLE_ENCHANTABLE = create("enchantable/equippable");
    public static final TagKey<Item> FOOT_ARMOR = create("foot_armor");
    public static final TagKey<Item> FOOT_ARMOR_ENCHANTABLE = create("enchantable/foot_armor");
    public static final TagKey<Item> HEAD_ARMOR = create("head_armor");
    public static final TagKey<Item> HEAD_ARMOR_ENCHANTABLE = create("enchantable/head_armor");
    public static final TagKey<Item> LEAVES = create("leaves");
    public static final TagKey<Item> LEG_ARMOR = create("leg_armor");
    public static final TagKey<Item> LEG_ARMOR_ENCHANTABLE = create("enchantable/leg_armor");
    public static final TagKey<Item> LOGS = create("logs");
    public static final TagKey<Item> PLANKS = create("planks");
    public static final TagKey<Item> SAPLINGS = create("saplings");
    public static final TagKey<Item> SHARP_WEAPON_ENCHANTABLE = create("enchantable/sharp_weapon");
    public static final TagKey<Item> VANISHING_ENCHANTABLE = create("enchantable/vanishing");
    public static final TagKey<Item> WARPED_STEMS = create("warped_stems");
    public static final TagKey<Item> WEAPON_ENCHANTABLE = create("enchantable/weapon");
    public static final TagKey<Item> WOODEN_SLABS = create("wooden_slabs");
    public static final TagKey<Item> WOOL = create("wool");

    private ItemTags() {
    }

    private static TagKey<Item> create(String name) {
        return TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace(name));
    }
}
