// Host stand-in, not the real RootedDirtBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public class RootedDirtBlock extends Block implements BonemealableBlock {
}
