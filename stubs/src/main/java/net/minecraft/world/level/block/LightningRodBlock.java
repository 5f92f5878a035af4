// Host stand-in, not the real LightningRodBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public class LightningRodBlock extends Block {
}
