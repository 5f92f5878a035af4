// Host stand-in, not the real CampfireBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/**
 * Inherits INVISIBLE rendering from this stub's BaseEntityBlock, while the game's campfire renders
 * as MODEL.
 */
public class CampfireBlock extends BaseEntityBlock {
    public static final MapCodec<CampfireBlock> CODEC = simpleCodec(CampfireBlock::new);
    public static final BooleanProperty LIT = BlockStateProperties.LIT;
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    public CampfireBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(LIT, true).setValue(FACING, Direction.NORTH));
    }

    @Override protected MapCodec<? extends CampfireBlock> codec() { return CODEC; }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Only LIT and FACING; the game's campfire also has SIGNAL_FIRE and WATERLOGGED.
        builder.add(LIT, FACING);
    }

    /** This block entity is not among the stand-in's: the block keeps none. */
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return null; }
}
