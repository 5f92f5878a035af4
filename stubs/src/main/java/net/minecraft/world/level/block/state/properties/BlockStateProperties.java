// Host stand-in, not the real BlockStateProperties: only what the mod calls, written from its calls.
package net.minecraft.world.level.block.state.properties;

public class BlockStateProperties {
}
