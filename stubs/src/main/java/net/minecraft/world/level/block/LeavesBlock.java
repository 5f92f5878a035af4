// Host stand-in, not the real LeavesBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public class LeavesBlock extends Block {
}
