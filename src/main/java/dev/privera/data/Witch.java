package dev.privera.data;

import dev.privera.network.SyncWitchDataPayload;
import dev.privera.specialty.Specialty;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Acesso e sincronização do {@link WitchData} do jogador.
 */
public final class Witch {

    private Witch() {}

    public static WitchData get(Player player) {
        return player.getData(ModAttachments.WITCH_DATA);
    }

    public static boolean is(Player player, Specialty specialty) {
        WitchData data = get(player);
        // A player who is not awakened never matches any specialty, even if one is stored.
        return data.isAwakened() && data.getSpecialty() == specialty;
    }

    /** Envia o estado atual ao próprio jogador no cliente. */
    public static void sync(ServerPlayer player) {
        // With no connection there is no client to send to, so the call does nothing.
        if (player.connection == null) {
            return;
        }
        var payload = SyncWitchDataPayload.of(player);
        // Só envia se o cliente tiver o canal do payload.
        if (player.connection.hasChannel(payload)) {
            PacketDistributor.sendToPlayer(player, payload);
        }
    }
}
