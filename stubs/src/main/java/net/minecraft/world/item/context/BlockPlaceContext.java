// Host stand-in, not the real BlockPlaceContext: only what the mod calls, written from its calls.
package net.minecraft.world.item.context;

public class BlockPlaceContext extends UseOnContext {
}
