package dev.privera.network;

import dev.privera.Privera;
import dev.privera.ability.base.CastHands;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Ponte para o cliente: código comum despacha payloads de interface sem
 * referenciar classes exclusivas do cliente. A implementação é instalada via
 * {@link Holder#install}; até lá vale {@link #NOOP}, que só registra em trace.
 */
public interface ClientBridge {

    /**
     * Default until install(): dispatching only logs the payload type at trace level, so nothing
     * happens for interface payloads on a server.
     */
    ClientBridge NOOP = payload ->
            Privera.LOGGER.trace("Payload de interface ignorado fora do cliente: {}", payload.type().id());

    /** Despacha um payload no lado do cliente. */
    void dispatch(CustomPacketPayload payload);

    /** O ponto de onde nasce uma invocação, em mundo; delega a {@link CastHands}. */
    default Vec3 castingHand(Player player) {
        // Needs no client classes, so it also works with NOOP.
        return CastHands.castingPalm(player);
    }

    final class Holder {
        /**
         * Stays NOOP until install() is called.
         */
        private static ClientBridge instance = NOOP;

        private Holder() {}

        public static ClientBridge get() {
            return instance;
        }

        public static void install(ClientBridge bridge) {
            // Replaces whatever bridge was installed before.
            instance = bridge;
        }
    }
}
