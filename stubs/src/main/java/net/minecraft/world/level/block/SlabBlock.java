// Host stand-in, not the real SlabBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public class SlabBlock extends Block {
}
