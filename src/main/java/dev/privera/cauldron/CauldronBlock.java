package dev.privera.cauldron;

import com.mojang.serialization.MapCodec;

import dev.privera.backpack.BackpackMagic;
import dev.privera.blockentity.ModBlockEntities;
import dev.privera.home.cauldron.CauldronSmoke;
import dev.privera.home.cauldron.SilverLadleItem;
import dev.privera.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * O caldeirão da bruxa. Com o balde se enche e se esvazia; com o frasco vazio se recolhe uma dose;
 * um ingrediente na mão entra na sequência (o errado volta para a mão). De mão vazia: mexe o que
 * está dentro, ou, sem nada para mexer, abre o Livro do Caldeirão. Agachada e de mão vazia: põe em
 * ordem o que a bruxa leva (a receita fixada, a continuação que a mochila tem) ou, com o caldeirão
 * limpo, repete a última receita das Estantes próximas. A Concha de Prata age por conta própria.
 */
public class CauldronBlock extends Block implements EntityBlock {
    public static final MapCodec<CauldronBlock> CODEC = simpleCodec(CauldronBlock::new);

    public CauldronBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CauldronBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server pushes filled flasks out.
        if (level.isClientSide || type != ModBlockEntities.CAULDRON.get()) return null;
        return (l, p, s, be) -> CauldronBlockEntity.serverTick(l, p, s, (CauldronBlockEntity) be);
    }

    @Override
    protected boolean hasAnalogOutputSignal(BlockState state) {
        return true;
    }

    @Override
    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) {
        return level.getBlockEntity(pos) instanceof CauldronBlockEntity be ? be.comparatorSignal() : 0;
    }

    /** The click reads the main hand itself (see the class comment). */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!(level.getBlockEntity(pos) instanceof CauldronBlockEntity be)) return InteractionResult.PASS;
        ItemStack hand = player.getMainHandItem();
        // The ladle stirs through its own use.
        if (hand.getItem() instanceof SilverLadleItem) return InteractionResult.PASS;
        if (level.isClientSide) return InteractionResult.SUCCESS;
        if (!(player instanceof ServerPlayer sp)) return InteractionResult.PASS;

        if (hand.is(Items.WATER_BUCKET)) {
            if (be.fill()) {
                exchange(sp, hand, new ItemStack(Items.BUCKET));
                level.playSound(null, pos, SoundEvents.BUCKET_EMPTY, SoundSource.BLOCKS, 1.0F, 1.0F);
            }
        } else if (hand.is(Items.BUCKET)) {
            if (be.drain()) {
                exchange(sp, hand, new ItemStack(Items.WATER_BUCKET));
                level.playSound(null, pos, SoundEvents.BUCKET_FILL, SoundSource.BLOCKS, 1.0F, 1.0F);
            }
        } else if (hand.is(ModItems.FRASCO_VAZIO.get())) {
            ItemStack filled = be.collect();
            if (!filled.isEmpty()) {
                exchange(sp, hand, filled);
                level.playSound(null, pos, SoundEvents.BOTTLE_FILL, SoundSource.BLOCKS, 1.0F, 1.0F);
            }
        } else if (!hand.isEmpty()) {
            ingredient(sp, be, hand);
        } else if (player.isShiftKeyDown()) {
            feed(sp, be);
        } else if (be.isRuined() || !be.sequence().isEmpty()) {
            be.stir(sp);
        } else {
            CauldronTable.open(sp, be);
        }
        return InteractionResult.CONSUME;
    }

    /** Um ingrediente da mão: entra um, ou o caldeirão diz por que não. */
    private static void ingredient(ServerPlayer player, CauldronBlockEntity be, ItemStack hand) {
        if (!be.hasWater()) {
            player.displayClientMessage(Component.translatable("message.privera.cauldron_empty"), true);
            return;
        }
        if (be.sealed() != null) {
            player.displayClientMessage(Component.translatable("message.privera.cauldron_busy"), true);
            return;
        }
        if (!be.isHeated()) {
            // Cold water takes nothing: gray smoke, and the item stays in the hand.
            be.smoke(CauldronSmoke.GRAY, player);
            return;
        }
        CauldronBlockEntity.Result r = be.insert(hand, player);
        // A ruining item is used up too; a wrong or refused one goes back to the hand.
        if (r == CauldronBlockEntity.Result.ACCEPTED || r == CauldronBlockEntity.Result.RUINED) {
            if (!player.getAbilities().instabuild) hand.shrink(1);
        }
        if (r == CauldronBlockEntity.Result.ACCEPTED) stirHint(player, be);
    }

    /** Agachada, de mão vazia: o que a bruxa leva entra em ordem. */
    private static void feed(ServerPlayer player, CauldronBlockEntity be) {
        if (be.chosen() != null) {
            if (CauldronTable.feed(player, be) == 0) {
                Ingredient next = be.nextStep();
                if (next != null && next.getItems().length > 0) {
                    player.displayClientMessage(Component.translatable("message.privera.cauldron_missing",
                            next.getItems()[0].getHoverName()), true);
                }
            }
        } else if (!be.sequence().isEmpty()) {
            if (BackpackMagic.feedCauldron(player, be) == 0) {
                player.displayClientMessage(Component.translatable("message.privera.backpack_cauldron_none"), true);
            }
        } else if (!be.pullFromShelves()) {
            player.displayClientMessage(Component.translatable("message.privera.cauldron_no_shelf"), true);
        }
        stirHint(player, be);
    }

    /** A receita fixada está toda dentro: hora de mexer. */
    private static void stirHint(ServerPlayer player, CauldronBlockEntity be) {
        if (be.chosenComplete()) {
            player.displayClientMessage(Component.translatable("message.privera.cauldron_stir_now"), true);
        }
    }

    /** Troca uma unidade da mão pelo que sai do caldeirão. */
    private static void exchange(ServerPlayer player, ItemStack hand, ItemStack out) {
        // Creative keeps the hand and still gets the result.
        player.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, ItemUtils.createFilledResult(hand, player, out, false));
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // The empty flasks waiting in the buffer fall out with the cauldron.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof CauldronBlockEntity be) {
            be.dropBuffered();
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
