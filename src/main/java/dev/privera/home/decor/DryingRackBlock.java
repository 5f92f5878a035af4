/*
 * Runs a drying rack block: it faces the player who places it, ticks its block entity only on the
 * server, and maps each click on the bar to one hook. A click with a held item passes a one-item
 * copy to the block entity's hang for the hook under the hit. An empty-handed click takes that
 * hook's item and gives it to the player, or drops it at their feet when the inventory refuses it.
 * When a different block replaces the rack, the item from each hook is dropped at the block centre
 * before the base removal runs.
 */
package dev.privera.home.decor;

import com.mojang.serialization.MapCodec;

import dev.privera.home.HomeBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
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
 * O varal de ervas: três ganchos ao longo da barra. O clique com um item pendura um no gancho
 * mirado (ou no próximo livre); de mão vazia tira o do gancho mirado.
 */
public class DryingRackBlock extends HorizontalDirectionalBlock implements EntityBlock {
    public static final MapCodec<DryingRackBlock> CODEC = simpleCodec(DryingRackBlock::new);
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;

    /** The two posts and the bar, written for NORTH (the bar runs along X). */
    private static final Shapes4 SHAPE = new Shapes4(new double[]{0, 0, 5, 16, 15, 11});

    public DryingRackBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Facing starts at NORTH here, and placement overrides it.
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
        // The opposite of the placer's horizontal look, so the rack's front turns toward whoever
        // places it.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // Shapes4 picks the box turned for the current facing from the one written for NORTH.
        return SHAPE.get(state.getValue(FACING));
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new DryingRackBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Returns no ticker on the client or for any other block entity type, so the cast in the
        // lambda below only ever meets a DryingRackBlockEntity.
        if (level.isClientSide || type != HomeBlockEntities.DRYING_RACK.get()) return null;
        return (l, p, s, be) -> DryingRackBlockEntity.serverTick(l, p, s, (DryingRackBlockEntity) be);
    }

    /** The hook under the hit: a third of the bar each, the same thirds the renderer hangs them on. */
    static int hook(BlockState state, BlockPos pos, BlockHitResult hit) {
        // The bar runs along X when FACING lies on the Z axis (north or south), otherwise along Z;
        // u is the hit's offset along the bar within the block, from 0 to 1.
        boolean alongX = state.getValue(FACING).getAxis() == Direction.Axis.Z;
        double u = alongX ? hit.getLocation().x - pos.getX() : hit.getLocation().z - pos.getZ();
        // Scaling u by the hook count picks a slot, and the clamp keeps the far edge in range:
        // with three hooks, u = 0.5 gives 1, and u = 1.0 gives 3, which clamps to 2.
        return Math.max(0, Math.min(DryingRackBlockEntity.HOOKS - 1, (int) (u * DryingRackBlockEntity.HOOKS)));
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // A missing or foreign block entity passes the click on to other handling.
        if (!(level.getBlockEntity(pos) instanceof DryingRackBlockEntity rack)) return InteractionResult.PASS;
        // The client only reports success; hanging and taking change state on the server alone.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        ItemStack hand = player.getMainHandItem();
        int hook = hook(state, pos, hit);
        if (!hand.isEmpty()) {
            // The held stack shrinks only when hang returns true and the player is not in
            // instant-build, so a refused hang costs nothing.
            if (rack.hang(hook, hand.copyWithCount(1)) && !player.getAbilities().instabuild) hand.shrink(1);
            return InteractionResult.CONSUME;
        }
        ItemStack taken = rack.take(hook);
        // An empty hook passes rather than consuming the click.
        if (taken.isEmpty()) return InteractionResult.PASS;
        if (!player.getInventory().add(taken)) player.drop(taken, false);
        return InteractionResult.CONSUME;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Whatever hangs falls when the rack is gone.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof DryingRackBlockEntity rack) {
            for (int i = 0; i < DryingRackBlockEntity.HOOKS; i++) {
                // The test above skips this when the same block stays with a new state, so turning
                // the rack never spills it.
                Containers.dropItemStack(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, rack.item(i));
            }
        }
        // The base removal runs after the items were read from the block entity.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
