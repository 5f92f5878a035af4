// Host stand-in, not the real ItemDisplayContext: only what the mod calls, written from its calls.
package net.minecraft.world.item;

public enum ItemDisplayContext implements net.minecraft.util.StringRepresentable {
}
