// Host stand-in, not the real StairBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public class StairBlock extends Block {
}
