/*
 * Carries one arcana from server to client as its index, written as a single VarInt by the stream
 * codec. card() turns that index back into an Arcana.
 */
package dev.privera.taro;

import dev.privera.Privera;
import dev.privera.witchroad.trial.Arcana;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * One card looked at by one player (S→C), sent as the arcana's index.
 */
public record TaroCardPayload(int arcana) implements CustomPacketPayload {
    public static final Type<TaroCardPayload> TYPE =
            new Type<>(Privera.id("taro_carta"));

    public static final StreamCodec<ByteBuf, TaroCardPayload> STREAM_CODEC =
            StreamCodec.composite(
                            ByteBufCodecs.VAR_INT, TaroCardPayload::arcana,
                            TaroCardPayload::new);

    /**
     * The sender in TaroLook fills the index from arcana.ordinal(), so Arcana.byIndex must read
     * the same order.
     */
    public Arcana card() {
        return Arcana.byIndex(arcana);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
