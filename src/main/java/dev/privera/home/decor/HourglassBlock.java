package dev.privera.home.decor;

import com.mojang.serialization.MapCodec;

import dev.privera.home.HomeBlockEntities;
import dev.privera.home.HomeTime;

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
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * O relógio de areia: de dia não dá sinal; à noite dá 15 na lua cheia, 4 a menos a cada duas fases
 * de distância dela (7 na lua nova). A {@link HourglassBlockEntity} mantém {@link #POWER} em dia.
 */
public class HourglassBlock extends Block implements EntityBlock {
    public static final MapCodec<HourglassBlock> CODEC = simpleCodec(HourglassBlock::new);
    public static final IntegerProperty POWER = BlockStateProperties.POWER;

    /** The wooden frame with the glass inside. */
    private static final VoxelShape SHAPE = Block.box(4, 0, 4, 12, 13, 12);

    public HourglassBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(POWER, 0));
    }

    /** O sinal agora: 0 de dia (e onde o tempo não corre); à noite, pela fase da lua. */
    public static int power(Level level) {
        if (level.dimensionType().hasFixedTime()) return 0;
        long t = level.getDayTime();
        if (!HomeTime.isNight(t)) return 0;
        // Phase distance 0 (full) gives 15, 2 gives 11, 4 (new) gives 7.
        return 15 - 2 * HomeTime.phaseDistanceFromFull(HomeTime.moonPhase(t));
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(POWER);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    @Override
    protected boolean isSignalSource(BlockState state) {
        return true;
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return state.getValue(POWER);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HourglassBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        if (level.isClientSide || type != HomeBlockEntities.HOURGLASS.get()) return null;
        return (l, p, s, be) -> HourglassBlockEntity.serverTick(l, p, s, (HourglassBlockEntity) be);
    }
}
