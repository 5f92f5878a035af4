// Host stand-in, not the real Items: only what the mod calls, written from its calls.
package net.minecraft.world.item;

public class Items {
}
