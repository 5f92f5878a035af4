// Host stand-in, not the real ItemUtils: only what the mod calls, written from its calls.
package net.minecraft.world.item;

public class ItemUtils {
}
