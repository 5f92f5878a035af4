// Host stand-in, not the real WallSkullBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public class WallSkullBlock extends AbstractSkullBlock {
}
