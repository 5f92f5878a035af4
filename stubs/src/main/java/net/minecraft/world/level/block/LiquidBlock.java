// Host stand-in, not the real LiquidBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public class LiquidBlock extends Block {
}
