package dev.privera.home.ball;

import com.mojang.serialization.MapCodec;

import dev.privera.home.HomeBlocks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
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
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A bola de cristal posta: faz o mesmo que a bola na mão, com o estado guardado no bloco e a busca
 * em volta de si. Agachada e de mão vazia troca o modo; o clique usa o modo (o item na mão é a
 * pista da busca). Quebrada, volta com âncora, modo e busca.
 */
public class CrystalBallBlock extends Block implements EntityBlock {
    public static final MapCodec<CrystalBallBlock> CODEC = simpleCodec(CrystalBallBlock::new);

    /** The brass stand and the glass sphere. */
    private static final VoxelShape SHAPE = Block.box(3, 0, 3, 13, 12, 13);

    public CrystalBallBlock(BlockBehaviour.Properties properties) {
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
        return new CrystalBallBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!(level.getBlockEntity(pos) instanceof CrystalBallBlockEntity ball)) return InteractionResult.PASS;
        if (level.isClientSide) return InteractionResult.SUCCESS;
        if (!(player instanceof ServerPlayer sp)) return InteractionResult.PASS;
        ItemStack hand = player.getMainHandItem();
        if (player.isShiftKeyDown() && hand.isEmpty()) CrystalBallLogic.cycle(sp, ball);
        else CrystalBallLogic.use(sp, ball, hand);
        return InteractionResult.CONSUME;
    }

    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        return HomeBlocks.keepContents(this, super.getDrops(state, params), params);
    }
}
