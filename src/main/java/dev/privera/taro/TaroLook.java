package dev.privera.taro;

import dev.privera.item.TarotCardItem;
import dev.privera.witchroad.BalladLogic;
import dev.privera.witchroad.RoadDimension;
import dev.privera.witchroad.trial.Arcana;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Whether a card can be turned over, and turning one over.
 */
public final class TaroLook {
    private TaroLook() {
    }

    /**
     * Whether this card can be looked into, here and now: it must carry an arcana, and
     * the player must be neither on the road nor in a ballad.
     */
    public static boolean canLook(Arcana arcana,
                                  ResourceKey<Level> dimension, boolean inBallad) {
        // A card item with no arcana is never lookable, whatever the dimension.
        return arcana != null
                && !dimension.equals(RoadDimension.LEVEL)
                && !inBallad;
    }

    /**
     * Using the card item; the server sends the card to the player's client.
     */
    public static InteractionResultHolder<ItemStack> use(Level level, Player player,
                                                         InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        Arcana arcana = TarotCardItem.arcana(stack);
        // Ballad sessions are only checked for a ServerPlayer. On the client this is always false,
        // so the client check can pass where the server's fails.
        boolean ballad = player instanceof ServerPlayer sp
                && BalladLogic.sessionOf(sp) != null;
        if (!canLook(arcana, level.dimension(), ballad)) {
            return InteractionResultHolder.pass(stack);
        }

        // Only the server sends the card; the client side does nothing beyond returning success.
        if (player instanceof ServerPlayer sp) {
            TaroNetwork.send(sp, new TaroCardPayload(arcana.ordinal()));
        }
        // The stack is returned unchanged, so looking at a card never uses it up.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }
}
