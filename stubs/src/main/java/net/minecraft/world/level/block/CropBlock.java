// Host stand-in, not the real CropBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public class CropBlock extends BushBlock implements BonemealableBlock {
}
