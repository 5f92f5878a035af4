// Host stand-in, not the real CampfireBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public class CampfireBlock extends BaseEntityBlock {
}
