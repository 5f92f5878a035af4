// Host stand-in, not the real TorchBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public class TorchBlock extends Block {
}
