// Host stand-in, not the real AttributeSupplier: only what the mod calls, written from its calls.
package net.minecraft.world.entity.ai.attributes;

public class AttributeSupplier {
    public static class Builder {
    }
}
