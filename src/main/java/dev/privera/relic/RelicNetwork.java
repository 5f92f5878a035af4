/*
 * Registers two client-to-server payloads on the mod event bus, each carrying a single value
 * through a ByteBufCodecs codec. Registration happens under version "2", on a registrar that
 * RingPlaces.register also receives first. Each handler acts only when the context's player is a
 * ServerPlayer. The air-step payload then calls ValtorrBoots.airStep. The ring payload passes the
 * client-reported sneaking flag to SlingRing.useWorn.
 */
package dev.privera.relic;

import dev.privera.Privera;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Os pacotes das relíquias, do cliente para o servidor: o <b>passo no ar</b> das botas e o
 * uso do <b>anel de funda</b> vestido.
 */
@EventBusSubscriber(modid = "privera", bus = EventBusSubscriber.Bus.MOD)
public final class RelicNetwork {

    private RelicNetwork() {}

    /** Pede um passo no ar das botas. */
    public record AirStepPayload(int step) implements CustomPacketPayload {
        /**
         * Both sides must register the same id for the payload to be routed to this handler.
         */
        public static final Type<AirStepPayload> TYPE = new Type<>(Privera.id("reliquias_passo_no_ar"));
        public static final StreamCodec<ByteBuf, AirStepPayload> STREAM_CODEC =
                ByteBufCodecs.VAR_INT.map(AirStepPayload::new, AirStepPayload::step);

        static void handle(AirStepPayload payload, IPayloadContext context) {
            // The boots' air step runs on the server-side player.
            if (context.player() instanceof ServerPlayer sp) ValtorrBoots.airStep(sp);
        }

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** Pede o uso do anel vestido, dizendo se o jogador está agachado. */
    public record RingPayload(boolean sneaking) implements CustomPacketPayload {
        public static final Type<RingPayload> TYPE = new Type<>(Privera.id("reliquias_anel"));
        public static final StreamCodec<ByteBuf, RingPayload> STREAM_CODEC =
                ByteBufCodecs.BOOL.map(RingPayload::new, RingPayload::sneaking);

        static void handle(RingPayload payload, IPayloadContext context) {
            // The sneaking flag comes from the client as sent, not from the server's view of the
            // player.
            if (context.player() instanceof ServerPlayer sp) SlingRing.useWorn(sp, payload.sneaking());
        }

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // Payloads registered here share version "2". Client and server must register the same
        // version string.
        PayloadRegistrar r = event.registrar("2");
        RingPlaces.register(r);
        // playToServer accepts this payload only in the client-to-server direction, during play.
        r.playToServer(AirStepPayload.TYPE, AirStepPayload.STREAM_CODEC, AirStepPayload::handle);
        r.playToServer(RingPayload.TYPE, RingPayload.STREAM_CODEC, RingPayload::handle);
    }
}
