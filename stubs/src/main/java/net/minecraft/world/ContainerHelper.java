// Host stand-in, not the real ContainerHelper: only what the mod calls, written from its calls.
package net.minecraft.world;

public class ContainerHelper {
}
