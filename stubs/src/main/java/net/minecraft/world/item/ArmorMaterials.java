// Host stand-in, not the real ArmorMaterials: the vanilla materials of the armor the mod names.
package net.minecraft.world.item;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * Holds only leather, chainmail, iron, diamond and turtle; the game's class also registers gold,
 * netherite and armadillo materials.
 */
public class ArmorMaterials {
    /**
     * Leather gets one plain texture layer here; the game gives it two, a dyeable base and an
     * overlay.
     */
    public static final Holder<ArmorMaterial> LEATHER = register("leather", new int[] {1, 3, 2, 1, 3}, 15,
            SoundEvents.ARMOR_EQUIP_LEATHER, 0.0F, 0.0F, () -> Ingredient.of(Items.LEATHER));
    public static final Holder<ArmorMaterial> CHAIN = register("chainmail", new int[] {2, 5, 4, 1, 4}, 12,
            SoundEvents.ARMOR_EQUIP_CHAIN, 0.0F, 0.0F, () -> Ingredient.of(Items.IRON_INGOT));
    public static final Holder<ArmorMaterial> IRON = register("iron", new int[] {2, 6, 5, 2, 5}, 9,
            SoundEvents.ARMOR_EQUIP_IRON, 0.0F, 0.0F, () -> Ingredient.of(Items.IRON_INGOT));
    public static final Holder<ArmorMaterial> DIAMOND = register("diamond", new int[] {3, 8, 6, 3, 11}, 10,
            SoundEvents.ARMOR_EQUIP_DIAMOND, 2.0F, 0.0F, () -> Ingredient.of(Items.DIAMOND));
    public static final Holder<ArmorMaterial> TURTLE = register("turtle", new int[] {2, 6, 5, 2, 5}, 9,
            SoundEvents.ARMOR_EQUIP_TURTLE, 0.0F, 0.0F, () -> Ingredient.of(Items.TURTLE_SCUTE));

    /** Defense in the order helmet, chestplate, leggings, boots, body. */
    private static Holder<ArmorMaterial> register(String id, int[] defense, int enchantmentValue, Holder<SoundEvent> sound,
                                                  float toughness, float knockback, Supplier<Ingredient> repair) {
        Map<ArmorItem.Type, Integer> map = new EnumMap<>(ArmorItem.Type.class);
        map.put(ArmorItem.Type.HELMET, defense[0]);
        map.put(ArmorItem.Type.CHESTPLATE, defense[1]);
        map.put(ArmorItem.Type.LEGGINGS, defense[2]);
        map.put(ArmorItem.Type.BOOTS, defense[3]);
        map.put(ArmorItem.Type.BODY, defense[4]);
        ResourceLocation name = ResourceLocation.withDefaultNamespace(id);
        return Registry.registerForHolder(BuiltInRegistries.ARMOR_MATERIAL, name, new ArmorMaterial(map, enchantmentValue,
                sound, repair, List.of(new ArmorMaterial.Layer(name)), toughness, knockback));
    }
}
