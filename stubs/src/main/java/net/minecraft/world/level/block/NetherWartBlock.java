// Host stand-in, not the real NetherWartBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public class NetherWartBlock extends BushBlock {
}
