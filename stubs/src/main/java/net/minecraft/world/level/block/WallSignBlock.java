// Host stand-in, not the real WallSignBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public class WallSignBlock extends BaseEntityBlock {
}
