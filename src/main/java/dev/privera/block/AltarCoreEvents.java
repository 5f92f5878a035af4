/*
 * Lets a player take offerings back from an altar core with a left click. The handler acts only
 * when the core's block entity holds items. It cancels the click on both sides so the core is
 * neither used nor broken. On the server it then calls takeBack, which moves the most recent stack
 * to the player and plays a pickup sound.
 */
package dev.privera.block;

import dev.privera.blockentity.AltarCoreBlockEntity;
import dev.privera.ritual.RitualSupply;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Recuperar oferenda: o clique esquerdo no núcleo do altar com itens devolve a última oferenda em vez de quebrar o
 * bloco.
 */
@EventBusSubscriber(modid = "privera")
public final class AltarCoreEvents {

    private AltarCoreEvents() {}

    @SubscribeEvent
    public static void onLeftClick(PlayerInteractEvent.LeftClickBlock event) {
        // Only the START action is handled, so each press is handled once and the other actions of
        // the same click are ignored.
        if (event.getAction() != PlayerInteractEvent.LeftClickBlock.Action.START) {
            return;
        }
        Level level = event.getLevel();
        // A core with no items falls through to the normal click, so it can still be mined.
        if (!(level.getBlockEntity(event.getPos()) instanceof AltarCoreBlockEntity core) || core.items().isEmpty()) {
            return;
        }
        event.setUseBlock(TriState.FALSE);
        event.setUseItem(TriState.FALSE);
        event.setCanceled(true);
        // Cancelling happens on both sides so client and server agree, but the stack is only moved
        // on the server.
        if (!level.isClientSide) {
            takeBack(core, event.getEntity());
        }
    }

    /** Devolve a última oferenda ao jogador. */
    public static ItemStack takeBack(AltarCoreBlockEntity core, Player player) {
        ItemStack back = core.takeLastPaced(player.level().getGameTime());
        if (back.isEmpty()) {
            return back;
        }
        // The stack is copied first because the inventory add shrinks the stack it receives, and
        // the caller should get back what was taken.
        ItemStack given = back.copy();
        if (player instanceof ServerPlayer sp) {
            RitualSupply.give(sp, back);
        } else if (!player.getInventory().add(back)) {
            player.drop(back, false);
        }
        player.level().playSound(null, core.getBlockPos(), SoundEvents.ITEM_PICKUP, SoundSource.BLOCKS, 0.30F, 1.4F);
        return given;
    }
}
