// Host stand-in, not the real TieredItem: a tool or weapon of a tier, as enchantable as its tier.
package net.minecraft.world.item;

public class TieredItem extends Item {
    private final Tiers tier;

    public TieredItem(Tiers tier, Properties properties) {
        super(properties.durability(tier.getUses()));
        this.tier = tier;
    }

    @Override public int getEnchantmentValue() { return tier.getEnchantmentValue(); }

    @Override public boolean isValidRepairItem(ItemStack stack, ItemStack repair) { return tier.getRepairIngredient().test(repair); }
}
