/*
 * Single-stack bell that finds the caller's online coven members. A plain use lists each member's
 * block position and dimension in chat and points a GPS pointer at the nearest member in the
 * caller's level. A sneaking use teleports that nearest member to the caller. Both paths build
 * their list through members, which reads the coven from CovenData by the caller's coven id. use
 * plays the bell sound on the server every time, shows a no-ally message when nobody is found, and
 * starts the configured cooldown only after a successful summon.
 */
package dev.privera.item;

import dev.privera.config.PriveraConfig;
import dev.privera.data.CovenData;
import dev.privera.data.Witch;
import dev.privera.network.PointerPayload;
import dev.privera.registry.ModSounds;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Sino do Coven: usar = localiza (posicao + dimensao de TODOS os
 * membros em chat + ponteiro GPS pro mais proximo); agachado = invoca o MAIS PROXIMO
 * (teleporte dentro da dimensao atual).
 */
public class CovenBellItem extends Item {

    public CovenBellItem(Properties properties) {
        super(properties.stacksTo(1));
    }

    /** Membros do coven do caller (excluindo ele) que estao online. */
    public static List<ServerPlayer> members(ServerPlayer player) {
        List<ServerPlayer> out = new ArrayList<>();
        CovenData.Coven coven = CovenData.get(player.server).get(Witch.get(player).getCovenId());
        // A caller with no matching coven gets an empty list, which use reports as having no ally.
        if (coven == null) return out;
        for (UUID id : coven.members()) {
            ServerPlayer m = player.server.getPlayerList().getPlayer(id);
            // Offline members are skipped because the player list returns null for them. The
            // caller is left out by reference comparison.
            if (m != null && m != player) out.add(m);
        }
        return out;
    }

    /** Localiza: chat com coords+dimensao de cada membro; ponteiro GPS pro mais proximo da mesma dim. */
    public static List<ServerPlayer> locate(ServerPlayer player) {
        List<ServerPlayer> members = members(player);
        for (ServerPlayer m : members) {
            // Sent as chat rather than the action bar, so each member gets their own line.
            player.displayClientMessage(Component.translatable("message.privera.bell_member",
                    m.getDisplayName(), m.blockPosition().getX(), m.blockPosition().getY(),
                    m.blockPosition().getZ(), m.level().dimension().location().toString()), false);
        }
        members.stream()
                .filter(m -> m.level() == player.level())
                .min(Comparator.comparingDouble(m -> m.distanceToSqr(player)))
                .ifPresent(m -> PointerPayload.send(player,
                        new PointerPayload("message.privera.bell_pointer", m.blockPosition(), 600)));
        return members;
    }

    /** Invoca o membro mais proximo (mesma dimensao) pro caller. Null se ninguem. */
    public static ServerPlayer summon(ServerPlayer player) {
        // Uses the same nearest-member pick as locate: same level first, then smallest squared
        // distance.
        ServerPlayer target = members(player).stream()
                .filter(m -> m.level() == player.level())
                .min(Comparator.comparingDouble(m -> m.distanceToSqr(player)))
                .orElse(null);
        if (target == null) return null;
        // The member lands on the caller's exact coordinates but keeps their own facing.
        target.teleportTo(player.serverLevel(), player.getX(), player.getY(), player.getZ(),
                target.getYRot(), target.getXRot());
        target.displayClientMessage(Component.translatable("message.privera.bell_summoned",
                player.getDisplayName()), false);
        return target;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (player instanceof ServerPlayer sp) {
            level.playSound(null, player.blockPosition(), ModSounds.SINO.get(), SoundSource.PLAYERS, 1f, 1f);
            if (player.isShiftKeyDown()) {
                if (summon(sp) != null) {
                    // Locating has no cooldown, and a failed summon does not start one either.
                    sp.getCooldowns().addCooldown(this, PriveraConfig.GADGET_BELL_COOLDOWN.v());
                } else {
                    sp.displayClientMessage(Component.translatable("message.privera.no_ally"), true);
                }
            } else if (locate(sp).isEmpty()) {
                sp.displayClientMessage(Component.translatable("message.privera.no_ally"), true);
            }
        }
        // Success is reported on both sides even when nobody was found.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }
}
