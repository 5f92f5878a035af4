// Host stand-in, not the real ItemEnchantments: only what the mod calls, written from its calls.
package net.minecraft.world.item.enchantment;

public class ItemEnchantments {
    public static class Mutable {
    }
}
