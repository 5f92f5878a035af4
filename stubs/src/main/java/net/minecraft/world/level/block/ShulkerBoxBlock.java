// Host stand-in, not the real ShulkerBoxBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public class ShulkerBoxBlock extends BaseEntityBlock {
}
