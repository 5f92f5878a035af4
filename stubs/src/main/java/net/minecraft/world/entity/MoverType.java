// Host stand-in, not the real MoverType: only what the mod calls, written from its calls.
package net.minecraft.world.entity;

public enum MoverType {
}
