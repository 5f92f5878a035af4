// Host stand-in, not the real LadderBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public class LadderBlock extends Block {
}
