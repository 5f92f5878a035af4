// Host stand-in, not the real Attributes: only what the mod calls, written from its calls.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
}
