/*
 * Defines a horizontally facing throne whose outline turns with its FACING value, paired with a
 * ThroneBlockEntity that the server ticks every tick. Placement turns the throne toward the
 * placer. getShape picks the matching outline from a Shapes4 built from boxes written for NORTH.
 * Server-side clicks go to the entity's invokeChthon. The block only routes calls and keeps no
 * state beyond its facing.
 */
package dev.privera.block;

import com.mojang.serialization.MapCodec;

import dev.privera.blockentity.ModBlockEntities;
import dev.privera.blockentity.ThroneBlockEntity;
import dev.privera.home.decor.Shapes4;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * O trono de Chthon, na Câmara de Wundagore: a {@link ThroneBlockEntity} ergue o Avatar quando
 * alguém se aproxima; vencido o Avatar, o clique direito no trono invoca Chthon.
 */
public class ThroneBlock extends HorizontalDirectionalBlock implements EntityBlock {
    /**
     * Built from block properties alone; the facing travels in the block state, not in the codec.
     */
    public static final MapCodec<ThroneBlock> CODEC = simpleCodec(ThroneBlock::new);
    /**
     * Reuses the parent's property, so this FACING and HorizontalDirectionalBlock.FACING are the
     * same object.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;

    /** Seat and backrest of the model, written facing NORTH (the backrest at the south side). */
    private static final Shapes4 SHAPE = new Shapes4(
            new double[]{0, 0, 0, 16, 9, 16},
            new double[]{1, 9, 12, 15, 16, 16});

    public ThroneBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // NORTH is the default, the same facing the shape boxes are written in.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The throne faces opposite the placer's horizontal look: a player looking south places a
        // throne facing north, toward them.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // Returns the outline matching the current facing from the four held by SHAPE.
        return SHAPE.get(state.getValue(FACING));
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ThroneBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Clients and any other block entity type get no ticker, which also makes the cast below
        // sound.
        if (level.isClientSide || type != ModBlockEntities.THRONE.get()) return null;
        return (l, p, s, be) -> ThroneBlockEntity.serverTick(l, p, s, (ThroneBlockEntity) be);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // With no throne entity at this position, the click passes on to normal handling.
        if (!(level.getBlockEntity(pos) instanceof ThroneBlockEntity throne)) return InteractionResult.PASS;
        // The client only reports success; the invocation itself runs on the server.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        // The throne tells why it refuses (Avatar alive, Chthon already here).
        if (player instanceof ServerPlayer sp) throne.invokeChthon(sp);
        // The click is consumed even for a player that is not a ServerPlayer, so it never falls
        // through to item use.
        return InteractionResult.CONSUME;
    }
}
