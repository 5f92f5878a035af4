// Host stand-in, not the real ArmorMaterial: only what the mod calls, written from its calls.
package net.minecraft.world.item;

public record ArmorMaterial() {
    public static final class Layer {
    }
}
