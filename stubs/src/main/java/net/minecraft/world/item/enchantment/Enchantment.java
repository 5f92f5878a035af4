// Host stand-in, not the real Enchantment: only what the mod calls, written from its calls.
package net.minecraft.world.item.enchantment;

public record Enchantment() {
    public static class Builder {
    }
}
