// Host stand-in, not the real LecternBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public class LecternBlock extends BaseEntityBlock {
}
