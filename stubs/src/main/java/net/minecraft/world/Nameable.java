// Host stand-in, not the real Nameable: only what the mod calls, written from its calls.
package net.minecraft.world;

public interface Nameable {
}
