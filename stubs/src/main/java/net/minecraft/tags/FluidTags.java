// Host stand-in, not the real FluidTags: only what the mod calls, written from its calls.
package net.minecraft.tags;

public final class FluidTags {
}
