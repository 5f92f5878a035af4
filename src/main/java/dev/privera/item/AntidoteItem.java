/*
 * Drinkable antidote that, once the 32-tick drink finishes, removes the path venom effect and
 * vanilla Poison from a server player and turns the potion into a glass bottle. use starts
 * drinking at once, and finishUsingItem applies the cure. The exception is a player who has the
 * venom while inside the potions trial. That player gets a warning and keeps the antidote, and
 * neither effect is removed.
 */
package dev.privera.item;

import dev.privera.effect.ModEffects;
import dev.privera.witchroad.RoadDimension;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

/**
 * Antídoto rápido: remove Peçonha do Caminho e Veneno. Dentro da prova das poções não
 * cura a Peçonha e o item não é gasto.
 */
public class AntidoteItem extends Item {

    public AntidoteItem(Properties properties) {
        super(properties);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        if (entity instanceof ServerPlayer sp) {
            // Both conditions must hold. Outside the trial, or without the venom, Poison and venom
            // are cleared together.
            if (sp.hasEffect(ModEffects.PECONHA_DO_CAMINHO)
                    && RoadDimension.insidePotionsTrial(sp)) {
                sp.displayClientMessage(Component.translatable(
                        "message.privera.antidote_in_room").withStyle(ChatFormatting.YELLOW), true);
                // Returning the stack unchanged skips the bottle swap below, so the antidote is
                // not used up.
                return stack;
            }
            sp.removeEffect(ModEffects.PECONHA_DO_CAMINHO);
            sp.removeEffect(MobEffects.POISON);
            sp.displayClientMessage(Component.translatable("road.privera.poison_lifted")
                    .withStyle(ChatFormatting.GREEN), true);
        }
        // The vanilla helper swaps one antidote for an empty glass bottle. Non-player entities get
        // the stack back as it is.
        return entity instanceof Player p
                ? ItemUtils.createFilledResult(stack, p, new ItemStack(Items.GLASS_BOTTLE), false)
                : stack;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return 32;
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.DRINK;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return ItemUtils.startUsingInstantly(level, player, hand);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> out,
            TooltipFlag flag) {
        out.add(Component.translatable("tooltip.privera.antidoto_do_caminho")
                .withStyle(ChatFormatting.GRAY));
    }
}
