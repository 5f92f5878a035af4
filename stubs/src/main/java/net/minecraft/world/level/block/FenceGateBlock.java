// Host stand-in, not the real FenceGateBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public class FenceGateBlock extends HorizontalDirectionalBlock {
}
