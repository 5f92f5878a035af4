// Host stand-in, not the real BlockState: only what the mod calls, written from its calls.
package net.minecraft.world.level.block.state;

public class BlockState {
}
