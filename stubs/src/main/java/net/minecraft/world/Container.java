// Host stand-in, not the real Container: only what the mod calls, written from its calls.
package net.minecraft.world;

public interface Container {
}
