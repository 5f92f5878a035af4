package dev.privera.gadget;

import dev.privera.config.PriveraConfig;
import dev.privera.entity.BroomEntity;
import dev.privera.entity.ModEntities;
import dev.privera.relic.BroomGear;
import dev.privera.specialty.Specialty;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * Os itens dos gadgets que não têm classe própria: a Vassoura, o Baralho de
 * Tarô e os Amuletos de especialidade.
 */
public final class GadgetItems {

    private GadgetItems() {}

    /**
     * A Vassoura como item: usada num bloco, põe a vassoura (a entidade) em
     * cima da face clicada, virada para onde a bruxa olha. O assento do item
     * passa para a entidade.
     */
    public static class Broom extends Item {

        public Broom(Properties properties) {
            super(properties.stacksTo(1));
        }

        /** Põe uma vassoura parada no bloco dado. Null se a entidade não pôde ser criada. */
        public static BroomEntity place(Level level, BlockPos pos, float yaw) {
            BroomEntity broom = ModEntities.VASSOURA.get().create(level);
            if (broom == null) return null;
            // Centred on the block, standing on its floor.
            broom.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yaw, 0f);
            level.addFreshEntity(broom);
            return broom;
        }

        @Override
        public InteractionResult useOn(UseOnContext context) {
            Level level = context.getLevel();
            if (!(level instanceof ServerLevel)) return InteractionResult.SUCCESS;
            BlockPos at = context.getClickedPos().relative(context.getClickedFace());
            Player player = context.getPlayer();
            BroomEntity broom = place(level, at, player != null ? player.getYRot() : 0f);
            if (broom == null) return InteractionResult.FAIL;
            ItemStack stack = context.getItemInHand();
            broom.setSeat(BroomGear.hasSeat(stack));
            if (player == null || !player.getAbilities().instabuild) stack.shrink(1);
            return InteractionResult.CONSUME;
        }

        @Override
        public void appendHoverText(ItemStack stack, TooltipContext context,
                                    List<Component> tooltip, TooltipFlag flag) {
            int full = PriveraConfig.GADGET_BROOM_OBSOLETE_MASTERY.v();
            tooltip.add(Component.translatable("tooltip.privera.vassoura",
                            BroomEntity.costText(BroomEntity.costPerSecond(0)),
                            BroomEntity.costText(BroomEntity.costPerSecond(full)), full)
                    .withStyle(ChatFormatting.GRAY));
            if (BroomGear.hasSeat(stack)) {
                tooltip.add(Component.translatable("tooltip.privera.vassoura_assento")
                        .withStyle(ChatFormatting.GOLD));
            }
        }
    }

    /** O Baralho de Tarô: a tiragem do dia (ver {@link TarotLogic#draw}). */
    public static class TarotDeck extends Item {

        public TarotDeck(Properties properties) {
            super(properties.stacksTo(1));
        }

        @Override
        public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
            ItemStack stack = player.getItemInHand(hand);
            if (player instanceof ServerPlayer sp) TarotLogic.draw(sp);
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
        }
    }

    /**
     * Amuleto de uma especialidade. Vestido no colar (Curios), fortalece as
     * habilidades dessa especialidade (ver {@link dev.privera.ability.AbilityPower}).
     */
    public static class Amulet extends Item {

        private final Specialty specialty;

        public Amulet(Specialty specialty, Properties properties) {
            super(properties.stacksTo(1));
            this.specialty = specialty;
        }

        public Specialty specialty() {
            return specialty;
        }

        @Override
        public void appendHoverText(ItemStack stack, TooltipContext context,
                                    List<Component> tooltip, TooltipFlag flag) {
            // The lang entry takes the specialty first and the whole percent second.
            tooltip.add(Component.translatable("tooltip.privera.amuleto", specialty.displayName(),
                            Math.round(PriveraConfig.GADGET_AMULET_BONUS.v() * 100))
                    .withStyle(ChatFormatting.BLUE));
        }
    }
}
