// Host stand-in, not the real AttributeInstance: only what the mod calls, written from its calls.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
}
