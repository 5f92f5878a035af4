/*
 * A reusable item that, when used on the server, sends the player one of PAGES translated lore
 * messages chosen at random, styled dark purple and italic, and plays a page-turn sound at their
 * position. The stack is never shrunk, so one page can be read again and again.
 */
package dev.privera.item;

import java.util.List;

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
 * Página de Lore: os Cultistas guardam páginas arrancadas. O uso lê um
 * fragmento ao acaso da história de Chthon e das bruxas; a página não se gasta.
 */
public class LorePageItem extends Item {

    /** Quantos fragmentos há: lore.privera.page.0 até .7 (LangContent). */
    public static final int PAGES = 8;

    public LorePageItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        if (player instanceof ServerPlayer sp) {
            // nextInt(PAGES) gives 0 to 7 with PAGES at 8, so the keys built below end in .0
            // through .7; raising PAGES needs matching translation keys.
            int page = sp.getRandom().nextInt(PAGES);
            sp.sendSystemMessage(Component.translatable("lore.privera.page." + page)
                    .withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC));
            // A null player plays the sound for every nearby player, the reader included.
            level.playSound(null, sp.blockPosition(), SoundEvents.BOOK_PAGE_TURN, SoundSource.PLAYERS, 1f, 1f);
        }
        // Both sides return success with the same stack unchanged, which is why the page is not
        // used up.
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
                                List<Component> tooltip, TooltipFlag flag) {
        // Tooltip is the same fixed line for every stack.
        tooltip.add(Component.translatable("tooltip.privera.pagina_de_lore").withStyle(ChatFormatting.GRAY));
    }
}
