package dev.privera.taro;

import dev.privera.Privera;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * The cards of a spread, sent to one player (S->C).
 *
 * Each card is sent already read: which effect it gives, and how strong.
 */
public record TaroReadingPayload(List<Card> cards, boolean again) implements CustomPacketPayload {
    public static final Type<TaroReadingPayload> TYPE =
            new Type<>(Privera.id("taro_leitura"));

    /**
     * {@code card} is the card's registry id; {@code effect} is the effect's registry id.
     */
    public record Card(ResourceLocation card, ResourceLocation effect,
                       int amplifier, boolean challenge) {

        /**
         * The field order here is the order on the wire.
         */
        public static final StreamCodec<ByteBuf, Card> STREAM_CODEC =
                StreamCodec.composite(
                        ResourceLocation.STREAM_CODEC, Card::card,
                        ResourceLocation.STREAM_CODEC, Card::effect,
                        ByteBufCodecs.VAR_INT, Card::amplifier,
                        ByteBufCodecs.BOOL, Card::challenge,
                        Card::new);
    }

    public static final StreamCodec<ByteBuf, TaroReadingPayload> STREAM_CODEC =
            StreamCodec.composite(
                            Card.STREAM_CODEC.apply(ByteBufCodecs.list(22)),
                            TaroReadingPayload::cards,
                            ByteBufCodecs.BOOL, TaroReadingPayload::again,
                            TaroReadingPayload::new);

    public TaroReadingPayload {
        // The payload keeps its own copy of the cards.
        cards = List.copyOf(cards);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
