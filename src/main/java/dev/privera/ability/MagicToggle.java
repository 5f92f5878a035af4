package dev.privera.ability;

import dev.privera.ability.base.FlightLogic;
import dev.privera.ability.base.RajadaLogic;
import dev.privera.ability.base.TelekinesisLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Liga/desliga a magia e a rajada de clique direito.
 */
public final class MagicToggle {
    private MagicToggle() {}

    /** Desligar interrompe a rajada e solta telecinese e voo. */
    public static boolean set(ServerPlayer player, boolean enabled) {
        WitchData data = Witch.get(player);
        // No change means no message, no sync, and nothing is interrupted.
        if (data.isMagicEnabled() == enabled) return enabled;
        data.setMagicEnabled(enabled);
        // Turning off releases held effects so none keep running while magic is disabled.
        if (!enabled) {
            RajadaLogic.interrupt(player);
            TelekinesisLogic.release(player);
            FlightLogic.release(player);
        }
        player.displayClientMessage(Component.translatable(enabled
                ? "message.privera.magic_on" : "message.privera.magic_off"), true);
        // Sync after changing the flags so the client sees the new state.
        Witch.sync(player);
        return enabled;
    }

    public static boolean toggle(ServerPlayer player) {
        return set(player, !Witch.get(player).isMagicEnabled());
    }

    /** Rajada de botão direito ligada/desligada. */
    public static boolean setRajada(ServerPlayer player, boolean enabled) {
        WitchData data = Witch.get(player);
        if (data.isRajadaClickEnabled() == enabled) return enabled;
        data.setRajadaClickEnabled(enabled);
        // Desligar interrompe a rajada em curso.
        if (!enabled) RajadaLogic.interrupt(player);
        player.displayClientMessage(Component.translatable(enabled
                ? "message.privera.rajada_on" : "message.privera.rajada_off"), true);
        Witch.sync(player);
        return enabled;
    }

    /**
     * Com a magia desligada, a tecla liga a magia; com ela ligada, alterna a
     * rajada de clique direito.
     */
    public static void pressKey(ServerPlayer player) {
        WitchData data = Witch.get(player);
        // This key never turns magic off; it only toggles the rajada once magic is on.
        if (!data.isMagicEnabled()) set(player, true);
        else setRajada(player, !data.isRajadaClickEnabled());
    }
}
