// Host stand-in, not the real MossBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public class MossBlock extends Block implements BonemealableBlock {
}
