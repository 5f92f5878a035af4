/*
 * Makes a horizontally facing block that owns a ShelfBlockEntity and shows it as a two-row chest
 * menu. When placed, the block's front is set to face the player who placed it. Using it with an
 * empty hand opens the menu on the server, over the block entity itself, and the client only
 * reports success. When the shelf is replaced by a different block, every slot is emptied into
 * dropped items at the block's centre before the parent removal logic runs.
 */
package dev.privera.cauldron;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

/** Estante de ingredientes: abre como um baú de duas fileiras; a frente olha para quem a põe. */
public class ShelfBlock extends HorizontalDirectionalBlock implements EntityBlock {
    /**
     * Built with simpleCodec from the Properties constructor and handed back by codec().
     */
    public static final MapCodec<ShelfBlock> CODEC = simpleCodec(ShelfBlock::new);

    public ShelfBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // North is only the fallback state, since getStateForPlacement sets the real facing
        // whenever a player places the block.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING has to be added to the state definition here, or the setValue calls in the
        // constructor and at placement would fail because the state would have no such property.
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The front points back at the placer: a player looking north gets NORTH from
        // getHorizontalDirection, and the opposite turns the shelf's front to SOUTH, toward them.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ShelfBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // If no shelf block entity is present at this position, nothing happens and the
        // interaction passes on.
        if (!(level.getBlockEntity(pos) instanceof ShelfBlockEntity shelf)) return InteractionResult.PASS;
        // The client only reports success; the menu itself is opened on the server.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        // The shelf is passed as the menu's container, so moves made in the menu go straight
        // through its setItem and removeItem. twoRows fits its 18 slots.
        player.openMenu(new SimpleMenuProvider(
                (id, inv, p) -> ChestMenu.twoRows(id, inv, shelf),
                Component.translatable("block.privera.estante_de_ingredientes")));
        return InteractionResult.CONSUME;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // The ingredients fall out when the shelf itself is gone.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof ShelfBlockEntity shelf) {
            // Each slot is taken with removeItemNoUpdate, which leaves it empty without marking
            // the block entity changed, and is dropped at the centre of the block.
            for (int i = 0; i < shelf.getContainerSize(); i++) {
                Containers.dropItemStack(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, shelf.removeItemNoUpdate(i));
            }
        }
        // The parent call comes after the loop, so the block entity is still there to be emptied
        // before the block's removal goes on.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
