// Host stand-in, not the real FarmBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public class FarmBlock extends Block {
}
