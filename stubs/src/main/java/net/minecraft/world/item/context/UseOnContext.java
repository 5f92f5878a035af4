// Host stand-in, not the real UseOnContext: only what the mod calls, written from its calls.
package net.minecraft.world.item.context;

public class UseOnContext {
}
