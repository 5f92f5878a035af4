// Host stand-in, not the real Containers: only what the mod calls, written from its calls.
package net.minecraft.world;

public class Containers {
}
