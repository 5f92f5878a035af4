/*
 * Adds one dark-aqua translated hint line to the client tooltip of the Lunar and the enchanted
 * fabric items; other stacks are left unchanged.
 */
package dev.privera.client;

import dev.privera.item.ModItems;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * Registered only on the client distribution, so the handler never loads on a dedicated server.
 */
@EventBusSubscriber(modid = "privera", value = Dist.CLIENT)
public final class NightCraftTooltips {

    private NightCraftTooltips() {
    }

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (stack.is(ModItems.TECIDO_LUNAR.get())) {
            event.getToolTip().add(Component.translatable("tooltip.privera.tecido_lunar")
                    .withStyle(ChatFormatting.DARK_AQUA));
        } else if (stack.is(ModItems.TECIDO_ENCANTADO.get())) {
            event.getToolTip().add(Component.translatable("tooltip.privera.tecido_encantado")
                    .withStyle(ChatFormatting.DARK_AQUA));
        }
    }
}
