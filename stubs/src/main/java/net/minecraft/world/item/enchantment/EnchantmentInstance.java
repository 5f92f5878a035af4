// Host stand-in, not the real EnchantmentInstance: only what the mod calls, written from its calls.
package net.minecraft.world.item.enchantment;

public class EnchantmentInstance {
}
