// Host stand-in, not the real WallTorchBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public class WallTorchBlock extends TorchBlock {
}
