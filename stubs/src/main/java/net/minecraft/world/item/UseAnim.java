// Host stand-in, not the real UseAnim: only what the mod calls, written from its calls.
package net.minecraft.world.item;

public enum UseAnim {
}
