package dev.privera.relic;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * O Anel de Funda na mão: agachada, grava o lugar onde a bruxa está; senão, escolhe um lugar (ou o
 * Lar) e abre o portal ({@link RingPlaces}, {@link SlingRing}). Vestido, age pela roda.
 */
public class SlingRingItem extends RelicItem {

    public SlingRingItem(Properties properties) {
        super(RelicSlots.RING, RelicTooltips::ring, properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack ring = player.getItemInHand(hand);
        if (player instanceof ServerPlayer sp) {
            if (player.isShiftKeyDown()) SlingRing.record(sp, ring);
            else RingPlaces.open(sp, ring);
        }
        return InteractionResultHolder.sidedSuccess(ring, level.isClientSide);
    }
}
