// Host stand-in, not the real GrassBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public class GrassBlock extends Block implements BonemealableBlock {
}
