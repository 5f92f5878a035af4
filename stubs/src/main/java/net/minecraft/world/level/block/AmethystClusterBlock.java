// Host stand-in, not the real AmethystClusterBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class AmethystClusterBlock extends Block {
    public static final MapCodec<AmethystClusterBlock> CODEC = simpleCodec(AmethystClusterBlock::new);
    public static final DirectionProperty FACING = BlockStateProperties.FACING;

    public AmethystClusterBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.UP));
    }

    @Override protected MapCodec<? extends AmethystClusterBlock> codec() { return CODEC; }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Defines only FACING; the game's cluster also has a WATERLOGGED property.
        builder.add(FACING);
    }
}
