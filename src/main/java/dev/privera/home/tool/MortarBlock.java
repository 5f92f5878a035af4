/*
 * Makes a small stone bowl a one-slot grinding station whose contents live in MortarBlockEntity.
 * On the server, a click with something in the main hand offers one copy to put, and the held
 * stack loses one only if put accepts it and the player is not in creative. An empty hand either
 * grinds or, while sneaking, takes the item back, and any non-empty output goes to the inventory
 * or is dropped at the player. Replacing the block with a different one drops the stored item into
 * the world.
 */
package dev.privera.home.tool;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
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
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * O pilão: o clique com o que se mói põe um; de mão vazia, uma volta do pilão (a última entrega o
 * moído); agachada e de mão vazia, o item volta.
 */
public class MortarBlock extends Block implements EntityBlock {
    public static final MapCodec<MortarBlock> CODEC = simpleCodec(MortarBlock::new);

    /** The stone bowl. */
    private static final VoxelShape SHAPE = Block.box(3, 0, 3, 13, 6, 13);

    public MortarBlock(BlockBehaviour.Properties properties) {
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
        return new MortarBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Checked before the side test, so with no mortar block entity both sides pass the click
        // on.
        if (!(level.getBlockEntity(pos) instanceof MortarBlockEntity mortar)) return InteractionResult.PASS;
        // The client only reports success; every change to the contents happens on the server.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        ItemStack hand = player.getMainHandItem();
        // Reads the main hand directly, so the held stack decides between putting and grinding on
        // this path.
        if (!hand.isEmpty()) {
            // Only one at a time, and only what grinds.
            if (mortar.put(hand.copyWithCount(1)) && !player.getAbilities().instabuild) hand.shrink(1);
            // CONSUME even when put refuses, so the click ends here either way.
            return InteractionResult.CONSUME;
        }
        // Sneaking takes the unground item back; otherwise one turn of grinding. Either call may
        // return an empty stack, which the next line skips.
        ItemStack out = player.isShiftKeyDown() ? mortar.takeBack() : mortar.grind();
        // Whatever add cannot fit into the inventory is dropped at the player instead.
        if (!out.isEmpty() && !player.getInventory().add(out)) player.drop(out, false);
        return InteractionResult.CONSUME;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Only a change to another block drops the item; a state change of the same block keeps
        // the block entity and its contents.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof MortarBlockEntity mortar) {
            Containers.dropItemStack(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, mortar.item());
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
