/*
 * Guide book that, on the server, first checks whether the awakening prompt should be offered and
 * shows that prompt instead of opening the book. Otherwise, and always on the client, use falls
 * through to the guide book behaviour.
 */
package dev.privera.item;

import dev.privera.Privera;
import dev.privera.data.Witch;
import dev.privera.specialty.AwakeningLogic;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Diário da Bruxa: usa o livro-guia normal; se o despertar deve ser oferecido, abre-o no lugar do livro. */
public class DiaryItem extends GuideBookItem {

    public DiaryItem(Properties properties) {
        super(Privera.id("diario_da_bruxa"), properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        if (player instanceof ServerPlayer sp && AwakeningLogic.shouldPrompt(Witch.get(sp))) {
            AwakeningLogic.promptIfNeeded(sp);
            // Returning success here skips the book for this use.
            return InteractionResultHolder.success(player.getItemInHand(hand));
        }
        return super.use(level, player, hand);
    }
}
