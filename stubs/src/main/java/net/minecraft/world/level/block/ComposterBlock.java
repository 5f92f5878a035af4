// Host stand-in, not the real ComposterBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public class ComposterBlock extends Block {
}
