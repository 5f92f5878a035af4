// Host stand-in, not the real Tiers: the tool materials of the vanilla tools the mod names.
package net.minecraft.world.item;

public enum Tiers {
    IRON(250, 6.0F, 14), DIAMOND(1561, 8.0F, 10), NETHERITE(2031, 9.0F, 15);

    private final int uses;
    private final float speed;
    private final int enchantmentValue;

    Tiers(int uses, float speed, int enchantmentValue) {
        this.uses = uses;
        this.speed = speed;
        this.enchantmentValue = enchantmentValue;
    }

    public int getUses() { return uses; }

    public float getSpeed() { return speed; }

    public int getEnchantmentValue() { return enchantmentValue; }
}
