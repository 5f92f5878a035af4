/*
 * Gates the terrain-shaping spell behind a wand that must be held and drives the spell from start
 * to finish. use rejects players who are not awakened. On the server it also rejects players whose
 * essence cannot pay for one block, then calls TerraFirme.start and begins item use. Letting go of
 * the button, or use stopping in any other way, calls TerraFirme.release. That stops the radius
 * from growing, while TerraFirme.tick keeps removing the blocks already queued. The tooltip reads
 * the configured radius and base cost.
 */
package dev.privera.relic;

import dev.privera.config.PriveraConfig;
import dev.privera.data.EssenceLogic;
import dev.privera.data.Witch;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

/**
 * Varinha da Terra Firme — segurar o uso molda o terreno com {@link TerraFirme}.
 *
 * <p>Só bruxas despertas podem usá-la, e é preciso ter essência para ao menos um bloco.
 */
public class TerraFirmeWand extends Item {

    public TerraFirmeWand(Properties properties) {
        super(properties.stacksTo(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!Witch.get(player).isAwakened()) {
            if (player instanceof ServerPlayer sp) {
                sp.displayClientMessage(Component.translatable("message.privera.wand_not_witch"), true);
            }
            return InteractionResultHolder.fail(stack);
        }
        if (player instanceof ServerPlayer sp) {
            // Creative players skip this check. costPerBlock already applies the green specialty
            // or set multiplier, so a witch with that discount needs less essence to start.
            if (!sp.isCreative() && EssenceLogic.available(sp) < TerraFirme.costPerBlock(sp)) {
                sp.displayClientMessage(Component.translatable("message.privera.no_essence"), true);
                return InteractionResultHolder.fail(stack);
            }
            // Começa o trabalho no servidor.
            TerraFirme.start(sp);
        }
        // This runs on both client and server, so the hold animation plays and the release
        // callbacks below fire later.
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(stack);
    }

    /**
     * At 72000 ticks the use does not end on its own during a normal hold, so a release is what
     * ends radius growth.
     */
    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // Longa o bastante para nunca terminar sozinha.
        return 72000;
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.BOW;
    }

    /** Soltou o botão: o raio para de crescer (ver {@link TerraFirme#release}). */
    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (entity instanceof Player p) {
            TerraFirme.release(p);
        }
    }

    @Override
    public void onStopUsing(ItemStack stack, LivingEntity entity, int count) {
        // This and releaseUsing may both run for the same release. release only clears the holding
        // flag, so a second call changes nothing.
        if (entity instanceof Player p) {
            TerraFirme.release(p);
        }
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("tooltip.privera.varinha_da_terra_firme",
                PriveraConfig.GREEN_MOLDAR_RADIUS.v()).withStyle(ChatFormatting.GRAY));
        // Shows the base configured cost, not the multiplied value from costPerBlock.
        tooltip.add(Component.translatable("tooltip.privera.varinha_da_terra_firme.custo",
                PriveraConfig.GREEN_MOLDAR_COST_PER_BLOCK.v()).withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("item.privera.varinha_da_terra_firme.lore")
                .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
    }
}
