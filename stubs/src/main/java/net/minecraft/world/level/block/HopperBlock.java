// Host stand-in, not the real HopperBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public class HopperBlock extends BaseEntityBlock {
}
