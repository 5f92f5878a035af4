/*
 * Holds a single item on a pedestal. The block creates a PedestalBlockEntity that stores the item,
 * and the click handler moves items between the player's main hand and that entity on the server
 * only. Placing takes one unit from the hand, or none in creative. Taking returns the stored item
 * to the inventory, or drops it at the player. When the block is replaced by a different block,
 * onRemove spills the stored item before the parent removal runs.
 */
package dev.privera.block;

import com.mojang.serialization.MapCodec;

import dev.privera.blockentity.PedestalBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Pedestal: segura um item perto do altar (um grimório, a Balada da Estrada). O clique direito com
 * um item o pousa; com a mão vazia, o devolve.
 */
public class PedestalBlock extends Block implements EntityBlock {
    public static final MapCodec<PedestalBlock> CODEC = simpleCodec(PedestalBlock::new);

    /** Base, column and top of the model. */
    private static final VoxelShape SHAPE = Shapes.or(
            Block.box(3, 0, 3, 13, 2, 13),
            Block.box(5, 2, 5, 11, 11, 11),
            Block.box(3, 11, 3, 13, 14, 13));

    public PedestalBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new PedestalBlockEntity(pos, state);
    }

    /** The click reads the main hand: an item is set down on an empty pedestal, an empty hand takes it. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // With any other block entity, or none, at this position, the click passes on to normal
        // handling.
        if (!(level.getBlockEntity(pos) instanceof PedestalBlockEntity pedestal)) return InteractionResult.PASS;
        // The client only reports success; the server makes the exchange, and setItem pushes the
        // new item to clients.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        ItemStack hand = player.getMainHandItem();
        if (pedestal.getItem().isEmpty()) {
            if (hand.isEmpty()) return InteractionResult.PASS;
            // Only one unit is stored: a stack of 16 leaves 15 in the hand in survival, and all 16
            // in creative.
            pedestal.setItem(hand.copyWithCount(1));
            if (!player.getAbilities().instabuild) hand.shrink(1);
            level.playSound(null, pos, SoundEvents.ITEM_FRAME_ADD_ITEM, SoundSource.BLOCKS, 1.0F, 1.0F);
            return InteractionResult.CONSUME;
        }
        // A filled pedestal ignores clicks with a non-empty hand, so items are never swapped in
        // one click.
        if (!hand.isEmpty()) return InteractionResult.PASS;
        ItemStack back = pedestal.getItem();
        // The stack read above stays intact after clearing, since setItem replaces the field with
        // a copy of the empty stack instead of modifying the old one.
        pedestal.setItem(ItemStack.EMPTY);
        // Whatever the inventory could not take is dropped by the player.
        if (!player.getInventory().add(back)) player.drop(back, false);
        level.playSound(null, pos, SoundEvents.ITEM_FRAME_REMOVE_ITEM, SoundSource.BLOCKS, 1.0F, 1.0F);
        return InteractionResult.CONSUME;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // The held item falls out when the pedestal is broken.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof PedestalBlockEntity pedestal) {
            // The check above skips state changes within the same block, so only a real
            // replacement spills the item. It spawns centered over the block, at x+0.5, y+1,
            // z+0.5.
            Containers.dropItemStack(level, pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5, pedestal.getItem());
        }
        // The parent call comes last so the block entity is still readable for the drop above.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
