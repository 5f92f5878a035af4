// Host stand-in, not the real BeehiveBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public class BeehiveBlock extends BaseEntityBlock {
}
