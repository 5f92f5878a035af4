// Host stand-in, not the real WallBannerBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public class WallBannerBlock extends BaseEntityBlock {
}
