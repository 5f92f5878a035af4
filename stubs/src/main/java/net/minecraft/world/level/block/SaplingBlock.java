// Host stand-in, not the real SaplingBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public class SaplingBlock extends BushBlock implements BonemealableBlock {
}
