// Host stand-in, not the real CarvedPumpkinBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public class CarvedPumpkinBlock extends HorizontalDirectionalBlock {
}
