// Host stand-in, not the real ChestBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public class ChestBlock extends BaseEntityBlock {
}
