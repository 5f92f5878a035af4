// Host stand-in, not the real DimensionTransition: only what the mod calls, written from its calls.
package net.minecraft.world.level.portal;

public record DimensionTransition() {
}
