/*
 * Sends the text of the choice a player picked on the awakening screen from client to server,
 * where the handler passes it straight to AwakeningLogic.choose.
 */
package dev.privera.network;

import dev.privera.Privera;
import dev.privera.specialty.AwakeningLogic;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Cliente → Servidor: a escolha feita na tela de despertar. O cliente manda só o
 * texto da escolha; o servidor decide tudo.
 */
public record ChooseSpecialtyPayload(String choice) implements CustomPacketPayload {

    public static final Type<ChooseSpecialtyPayload> TYPE = new Type<>(Privera.id("choose_specialty"));

    /**
     * The whole payload is one UTF-8 string, mapped to and from the record's single field.
     */
    public static final StreamCodec<ByteBuf, ChooseSpecialtyPayload> STREAM_CODEC =
            ByteBufCodecs.STRING_UTF8.map(ChooseSpecialtyPayload::new, ChooseSpecialtyPayload::choice);

    public static void handle(ChooseSpecialtyPayload payload, IPayloadContext context) {
        // Acts only when the sender is a server-side player.
        if (context.player() instanceof ServerPlayer sp) {
            AwakeningLogic.choose(sp, payload.choice());
        }
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
