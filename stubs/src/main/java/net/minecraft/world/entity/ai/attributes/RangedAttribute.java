// Host stand-in, not the real RangedAttribute: only what the mod calls, written from its calls.
package net.minecraft.world.entity.ai.attributes;

public class RangedAttribute extends Attribute {
}
