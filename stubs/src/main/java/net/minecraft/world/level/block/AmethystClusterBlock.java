// Host stand-in, not the real AmethystClusterBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public class AmethystClusterBlock extends Block {
}
