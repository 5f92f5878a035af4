// Host stand-in, not the real Enchantments: only what the mod calls, written from its calls.
package net.minecraft.world.item.enchantment;

public interface Enchantments {
}
