// Host stand-in, not the real Attribute: only what the mod calls, written from its calls.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
}
