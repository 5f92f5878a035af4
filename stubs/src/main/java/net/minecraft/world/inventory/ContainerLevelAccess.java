// Host stand-in, not the real ContainerLevelAccess: only what the mod calls, written from its calls.
package net.minecraft.world.inventory;

public interface ContainerLevelAccess {
}
