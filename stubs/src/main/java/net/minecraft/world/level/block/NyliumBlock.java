// Host stand-in, not the real NyliumBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public class NyliumBlock extends Block implements BonemealableBlock {
}
