// Host stand-in, not the real JukeboxBlockEntity: only what the mod calls, written from its calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class JukeboxBlockEntity extends BlockEntity {
    public JukeboxBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.JUKEBOX, pos, state); }
}
