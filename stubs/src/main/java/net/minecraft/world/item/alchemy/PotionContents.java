// Host stand-in, not the real PotionContents: only what the mod calls, written from its calls.
package net.minecraft.world.item.alchemy;

public record PotionContents() {
}
