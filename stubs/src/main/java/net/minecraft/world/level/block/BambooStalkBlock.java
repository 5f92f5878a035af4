// Host stand-in, not the real BambooStalkBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public class BambooStalkBlock extends Block implements BonemealableBlock {
}
