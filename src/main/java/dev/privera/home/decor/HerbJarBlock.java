/*
 * Runs a jar block that keeps many of a single item in its block entity and shows the fill to
 * comparators. On the server, a click with a held stack moves as much of it in as insert accepts
 * and shrinks the hand by that count, while an empty-handed click calls insertAll for the player.
 * A punch extracts one item, or 64 when crouching, and gives it to the player or drops it. Drops
 * come from HomeBlocks.keepContents, given the base drops and the loot parameters.
 */
package dev.privera.home.decor;

import com.mojang.serialization.MapCodec;

import dev.privera.home.HomeBlocks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * O pote de ervas: muito de um item só. O clique com a pilha guarda a pilha; de mão vazia guarda
 * do inventário o que for do mesmo item. O soco tira um; agachada, uma pilha. Quebrado, leva o
 * conteúdo.
 */
public class HerbJarBlock extends HorizontalDirectionalBlock implements EntityBlock {
    public static final MapCodec<HerbJarBlock> CODEC = simpleCodec(HerbJarBlock::new);
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;

    /** The glass body and the lid. */
    private static final VoxelShape SHAPE = Block.box(3, 0, 3, 13, 15, 13);

    public HerbJarBlock(BlockBehaviour.Properties properties) {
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
        // The opposite of the placer's horizontal look, so the front turns toward them.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // The box spans 3 to 13 on both horizontal axes, so it is centred and serves every facing
        // unturned.
        return SHAPE;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HerbJarBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // A missing or foreign block entity passes the click on.
        if (!(level.getBlockEntity(pos) instanceof HerbJarBlockEntity jar)) return InteractionResult.PASS;
        // The client only reports success; items move on the server alone.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        ItemStack hand = player.getMainHandItem();
        if (hand.isEmpty()) {
            // An empty hand hands the player to insertAll, which draws the matching items from
            // their inventory.
            jar.insertAll(player);
        } else {
            // The whole stack goes in, as far as the jar has room.
            hand.shrink(jar.insert(hand, false));
        }
        // CONSUME is returned even when nothing went in.
        return InteractionResult.CONSUME;
    }

    /** A punch takes one; a crouching punch takes a stack. */
    @Override
    protected void attack(BlockState state, Level level, BlockPos pos, Player player) {
        // Punches on the client, or at a position without the jar's block entity, do nothing.
        if (level.isClientSide || !(level.getBlockEntity(pos) instanceof HerbJarBlockEntity jar)) return;
        ItemStack out = jar.extract(player.isShiftKeyDown() ? 64 : 1, false);
        // An empty result, from an empty jar, gives nothing; otherwise the item goes to the
        // inventory, or falls at the player's feet when it doesn't fit.
        if (!out.isEmpty() && !player.getInventory().add(out)) player.drop(out, false);
    }

    @Override
    protected boolean hasAnalogOutputSignal(BlockState state) {
        // Must be true for comparators to read getAnalogOutputSignal at all.
        return true;
    }

    @Override
    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) {
        // A missing block entity gives signal 0.
        return level.getBlockEntity(pos) instanceof HerbJarBlockEntity jar ? jar.comparatorSignal() : 0;
    }

    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        // keepContents gets the base drops with the loot parameters, so the broken jar's drop
        // carries what the jar held.
        return HomeBlocks.keepContents(this, super.getDrops(state, params), params);
    }
}
