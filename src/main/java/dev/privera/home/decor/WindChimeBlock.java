/*
 * Defines a hanging chime block whose boolean state property drives a redstone signal: 15 while
 * the property is true, 0 otherwise. Each placed chime gets a WindChimeBlockEntity, and on the
 * server a ticker passes every tick to that class's static serverTick. The block itself never
 * changes the property; it sets the default and reads it in getSignal.
 */
package dev.privera.home.decor;

import com.mojang.serialization.MapCodec;

import dev.privera.home.HomeBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** O sino de vento: enquanto há perigo ({@link WindChimeBlockEntity}), toca e dá sinal 15. */
public class WindChimeBlock extends Block implements EntityBlock {
    public static final MapCodec<WindChimeBlock> CODEC = simpleCodec(WindChimeBlock::new);
    /**
     * Kept in the block state rather than the block entity, so getSignal can answer from the state
     * it is handed.
     */
    public static final BooleanProperty DANGER = BooleanProperty.create("perigo");

    /** The hanging rods, under the wooden disc at the top. */
    private static final VoxelShape SHAPE = Block.box(4, 2, 4, 12, 16, 12);

    public WindChimeBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New chimes start with the property false, so they give no signal when first placed.
        registerDefaultState(stateDefinition.any().setValue(DANGER, false));
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Registering the property here is what lets the constructor and getSignal use it;
        // setValue throws for a property the state does not have.
        builder.add(DANGER);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    @Override
    protected boolean isSignalSource(BlockState state) {
        // Must be true for neighbours to ask getSignal at all, even while the signal is 0.
        return true;
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // The direction is ignored, so every face gives the same strength: 15 while the property
        // is true, 0 otherwise.
        return state.getValue(DANGER) ? 15 : 0;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new WindChimeBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Clients get no ticker, and neither does any type other than the registered chime type;
        // that check is also what makes the cast below hold.
        if (level.isClientSide || type != HomeBlockEntities.WIND_CHIME.get()) return null;
        return (l, p, s, be) -> WindChimeBlockEntity.serverTick(l, p, s, (WindChimeBlockEntity) be);
    }
}
