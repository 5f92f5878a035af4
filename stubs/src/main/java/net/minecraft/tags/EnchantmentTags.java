// Host stand-in, not the real EnchantmentTags: only what the mod calls, written from its calls.
package net.minecraft.tags;

public interface EnchantmentTags {
}
