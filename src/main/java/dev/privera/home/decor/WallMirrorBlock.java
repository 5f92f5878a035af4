package dev.privera.home.decor;

import com.mojang.serialization.MapCodec;

import dev.privera.home.HomeComponents;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * O espelho de parede: pendurado numa parede, o vidro virado para {@link #FACING}. Posto de um par
 * laçado, procura o gêmeo ({@link MirrorLogic#placePair}); quem entra no vidro sai na frente do
 * gêmeo ({@link MirrorLogic#travel}); o clique mostra o reflexo, ou a quem o espelho leva.
 * Quebrado, desfaz o par.
 */
public class WallMirrorBlock extends HorizontalDirectionalBlock implements EntityBlock {
    public static final MapCodec<WallMirrorBlock> CODEC = simpleCodec(WallMirrorBlock::new);
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;

    /** The frame against the wall behind, written for NORTH (the wall to the south). */
    private static final Shapes4 SHAPE = new Shapes4(new double[]{1, 0, 14, 15, 16, 16});

    public WallMirrorBlock(BlockBehaviour.Properties properties) {
        super(properties);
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
        // Hung on the clicked side of a wall; on a floor or ceiling it faces whoever places it.
        Direction face = context.getClickedFace();
        Direction facing = face.getAxis().isHorizontal() ? face : context.getHorizontalDirection().getOpposite();
        return defaultBlockState().setValue(FACING, facing);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE.get(state.getValue(FACING));
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new WallMirrorBlockEntity(pos, state);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        if (!(level instanceof ServerLevel sl)) return;
        Player who = placer instanceof Player p ? p : null;
        // A laced mirror looks for its twin; a mirror carrying a link pairs with that one.
        MirrorPair pair = stack.get(HomeComponents.MIRROR_PAIR.get());
        GlobalPos link = stack.get(HomeComponents.MIRROR_LINK.get());
        if (pair != null) MirrorLogic.placePair(sl, pos, pair, who);
        else if (link != null) MirrorLogic.pair(sl, pos, link, who);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (level.isClientSide) return InteractionResult.SUCCESS;
        if (player instanceof ServerPlayer sp) MirrorLogic.look(sp, pos);
        return InteractionResult.CONSUME;
    }

    /** Walking into the glass: whoever faces into a paired mirror steps out by its twin. */
    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (entity instanceof ServerPlayer sp && !sp.isShiftKeyDown() && MirrorLogic.facingInto(sp, state)
                && level.getBlockEntity(pos) instanceof WallMirrorBlockEntity mirror && mirror.link() != null) {
            MirrorLogic.travel(sp, pos);
        }
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // A broken mirror dissolves its pair.
        if (!state.is(newState.getBlock())) MirrorLogic.unpair(level, pos);
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
