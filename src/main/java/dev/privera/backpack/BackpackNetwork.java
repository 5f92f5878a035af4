package dev.privera.backpack;

import dev.privera.Privera;

import io.netty.buffer.ByteBuf;

import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Rede da mochila: o cliente pede para abrir, e o servidor procura a
 *  mochila e abre o menu. */
public final class BackpackNetwork {

    private BackpackNetwork() {}

    /** Abrir a mochila pelo atalho. Não tem dados -> é um singleton. */
    public record OpenPayload() implements CustomPacketPayload {
        public static final OpenPayload INSTANCE = new OpenPayload();
        public static final Type<OpenPayload> TYPE =
                new Type<>(Privera.id("mochila_abrir"));
        /**
         * unit() writes no bytes and always decodes to INSTANCE, since the payload carries no
         * data.
         */
        public static final StreamCodec<ByteBuf, OpenPayload> STREAM_CODEC = StreamCodec.unit(INSTANCE);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }

        static void handle(OpenPayload payload, IPayloadContext context) {
            // The player comes from the packet context. Only a living, non-spectator server player
            // gets the menu; anyone else is ignored without a message.
            if (context.player() instanceof ServerPlayer sp
                    && sp.isAlive() && !sp.isSpectator()) {
                open(sp);
            }
        }
    }

    /** Abre a mochila achada para o atalho, se houver; senão avisa o
     *  jogador. */
    public static boolean open(ServerPlayer player) {
        Optional<BackpackFinder.Ref> ref = BackpackFinder.forKey(player);
        if (ref.isEmpty()) {
            // The true flag shows the notice on the action bar. The method then returns false, so
            // callers can tell nothing was opened.
            player.displayClientMessage(Component.translatable("message.privera.mochila.none"), true);
            return false;
        }
        BackpackMenu.open(player, ref.get());
        return true;
    }

    public static void onRegister(RegisterPayloadHandlersEvent event) {
        // This is registered only as client-to-server, under payload protocol version "1".
        event.registrar("1")
                .playToServer(OpenPayload.TYPE, OpenPayload.STREAM_CODEC, OpenPayload::handle);
    }
}
