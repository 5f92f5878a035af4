/*
 * Runs a teapot block with a horizontal facing, a server-only ticker and a block entity that holds
 * the brewing. A server-side click passes the player's main-hand item to the block entity's use.
 * When use returns false, the block entity reports to the player instead. Every server-side click
 * returns CONSUME, whether or not use took the item.
 */
package dev.privera.home.decor;

import com.mojang.serialization.MapCodec;

import dev.privera.home.HomeBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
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
 * O bule de chá: água, uma erva e fogo embaixo fazem as xícaras ({@link TeapotBlockEntity}). O
 * clique com o balde, a erva ou a xícara vai ao bule; com qualquer outra coisa, ele diz como anda.
 */
public class TeapotBlock extends HorizontalDirectionalBlock implements EntityBlock {
    public static final MapCodec<TeapotBlock> CODEC = simpleCodec(TeapotBlock::new);
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;

    /** The porcelain body and the lid. */
    private static final VoxelShape SHAPE = Block.box(4.5, 0, 4.5, 11.5, 9, 11.5);

    public TeapotBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Starts facing NORTH; placement overrides it.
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
        // The opposite of the placer's horizontal look, so the spout side faces whoever places it.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // The box runs 4.5 to 11.5 on both horizontal axes, so it is centred and needs no turning
        // with FACING.
        return SHAPE;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TeapotBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Returns no ticker on the client or for another block entity type, so the cast below only
        // meets a TeapotBlockEntity.
        if (level.isClientSide || type != HomeBlockEntities.TEAPOT.get()) return null;
        return (l, p, s, be) -> TeapotBlockEntity.serverTick(l, p, s, (TeapotBlockEntity) be);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // A missing or foreign block entity passes the click on.
        if (!(level.getBlockEntity(pos) instanceof TeapotBlockEntity pot)) return InteractionResult.PASS;
        // The client only reports success; the pot changes on the server.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        // The hand passed is fixed to MAIN_HAND to match the main-hand item given with it; use
        // returning false sends the status report instead.
        if (!pot.use(player, InteractionHand.MAIN_HAND, player.getMainHandItem())) pot.report(player);
        // CONSUME is returned whether use took the item or the pot only reported.
        return InteractionResult.CONSUME;
    }
}
