package dev.privera.block;

import com.mojang.serialization.MapCodec;

import dev.privera.blockentity.AltarCoreBlockEntity;
import dev.privera.blockentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Núcleo do altar. O clique direito com um item coloca UM material na pilha; com a mão vazia
 * começa o ritual (ou o interrompe, se quem clica é quem o conjura); agachada e de mão vazia,
 * devolve o último material. O clique esquerdo fica com {@link AltarCoreEvents}.
 */
public class AltarCoreBlock extends Block implements EntityBlock {
    public static final MapCodec<AltarCoreBlock> CODEC = simpleCodec(AltarCoreBlock::new);

    /** Base, column and tabletop of the model. */
    private static final VoxelShape SHAPE = Shapes.or(
            Block.box(1, 0, 1, 15, 2, 15),
            Block.box(2.5, 2, 2.5, 13.5, 11, 13.5),
            Block.box(1, 11, 1, 15, 13, 15));

    public AltarCoreBlock(BlockBehaviour.Properties properties) {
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
        return new AltarCoreBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        if (type != ModBlockEntities.ALTAR_CORE.get()) return null;
        // The server runs the ritual and the rite; the client only times the scene.
        return level.isClientSide
                ? (l, p, s, be) -> AltarCoreBlockEntity.clientTick(l, p, s, (AltarCoreBlockEntity) be)
                : (l, p, s, be) -> AltarCoreBlockEntity.serverTick(l, p, s, (AltarCoreBlockEntity) be);
    }

    /** The click reads the main hand itself: with an item it offers one, empty it activates. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!(level.getBlockEntity(pos) instanceof AltarCoreBlockEntity core)) return InteractionResult.PASS;
        if (level.isClientSide) return InteractionResult.SUCCESS;
        if (!(player instanceof ServerPlayer sp)) return InteractionResult.PASS;
        ItemStack hand = player.getMainHandItem();
        if (!hand.isEmpty()) {
            // One item per click, merged with identical ones already on the pile.
            if (core.insertOne(hand)) {
                if (!player.getAbilities().instabuild) hand.shrink(1);
                level.playSound(null, pos, SoundEvents.ITEM_FRAME_ADD_ITEM, SoundSource.BLOCKS, 0.6F, 1.2F);
            }
            return InteractionResult.CONSUME;
        }
        if (core.isRitualRunning()) {
            core.abortBy(sp);
        } else if (player.isShiftKeyDown()) {
            AltarCoreEvents.takeBack(core, sp);
        } else {
            core.startRitual(sp);
        }
        return InteractionResult.CONSUME;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // The offerings fall out when the core itself is gone, not on a state change.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof AltarCoreBlockEntity core) {
            core.dropAll();
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
