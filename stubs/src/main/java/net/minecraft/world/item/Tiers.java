// Host stand-in, not the real Tiers: the tool materials of the vanilla tools the mod names.
package net.minecraft.world.item;

import net.minecraft.world.item.crafting.Ingredient;

public enum Tiers {
    IRON(250, 6.0F, 14, () -> Ingredient.of(Items.IRON_INGOT)), DIAMOND(1561, 8.0F, 10, () -> Ingredient.of(Items.DIAMOND)),
    NETHERITE(2031, 9.0F, 15, () -> Ingredient.of(Items.NETHERITE_INGOT));

    private final int uses;
    private final float speed;
    private final int enchantmentValue;
    private final java.util.function.Supplier<Ingredient> repairIngredient;

    Tiers(int uses, float speed, int enchantmentValue, java.util.function.Supplier<Ingredient> repairIngredient) {
        this.uses = uses;
        this.speed = speed;
        this.enchantmentValue = enchantmentValue;
        this.repairIngredient = repairIngredient;
    }

    /** What the anvil mends the tier's tools with. */
    public Ingredient getRepairIngredient() { return repairIngredient.get(); }

    public int getUses() { return uses; }

    public float getSpeed() { return speed; }

    public int getEnchantmentValue() { return enchantmentValue; }
}
