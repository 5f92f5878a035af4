// Host stand-in, not the real FlowerBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public class FlowerBlock extends BushBlock {
}
