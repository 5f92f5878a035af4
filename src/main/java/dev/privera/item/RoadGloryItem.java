package dev.privera.item;

import dev.privera.data.MasteryLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Glória do Caminho: o prêmio de cada bruxa que vence um dos quatro primeiros
 * Caminhos. Leva a dona ({@link ModDataComponents#OWNER}); usada por ela,
 * conta o Caminho como concluído e sobe o teto da Maestria.
 */
public class RoadGloryItem extends Item {

    public RoadGloryItem(Properties properties) {
        super(properties);
    }

    /** Uma Glória marcada com a bruxa como dona. */
    public static ItemStack forPlayer(ServerPlayer player) {
        ItemStack glory = new ItemStack(ModItems.GLORIA_DO_CAMINHO.get());
        glory.set(ModDataComponents.OWNER.get(), player.getUUID());
        return glory;
    }

    /**
     * Usa a Glória: se não tem dona ou é da própria bruxa, gasta uma e sobe o
     * teto da Maestria. False se é de outra bruxa.
     */
    public static boolean consume(ServerPlayer player, ItemStack glory) {
        UUID owner = glory.get(ModDataComponents.OWNER.get());
        if (owner != null && !owner.equals(player.getUUID())) {
            player.displayClientMessage(Component.translatable("message.privera.glory_not_yours"), true);
            return false;
        }
        WitchData data = Witch.get(player);
        MasteryLogic.completePath(data);
        Witch.sync(player);
        glory.shrink(1);
        player.displayClientMessage(Component.translatable("message.privera.glory_used",
                MasteryLogic.cap(data)).withStyle(ChatFormatting.GOLD), false);
        player.level().playSound(null, player.blockPosition(), SoundEvents.PLAYER_LEVELUP,
                SoundSource.PLAYERS, 1f, 1f);
        return true;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (player instanceof ServerPlayer sp && !consume(sp, stack)) {
            return InteractionResultHolder.fail(stack);
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
                                List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("tooltip.privera.gloria_do_caminho").withStyle(ChatFormatting.GOLD));
    }
}
