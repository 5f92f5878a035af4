/*
 * Carries a request to set or clear an ability's favorite flag. It sends the ability id and the
 * flag over the network, and on receipt passes them to MainActive.favorite for the sending server
 * player.
 */
package dev.privera.network;

import dev.privera.Privera;
import dev.privera.ability.MainActive;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Marca ou desmarca a habilidade como favorita no servidor.
 */
public record FavoritePayload(ResourceLocation ability, boolean favorite) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<FavoritePayload> TYPE =
            new CustomPacketPayload.Type<>(Privera.id("favorite_ability"));

    /**
     * Writes the ability id first, then a single boolean, and reads them back in that order into
     * the record constructor.
     */
    public static final StreamCodec<ByteBuf, FavoritePayload> STREAM_CODEC = StreamCodec.composite(
            ResourceLocation.STREAM_CODEC, FavoritePayload::ability,
            ByteBufCodecs.BOOL, FavoritePayload::favorite,
            FavoritePayload::new);

    public static void handle(FavoritePayload payload, IPayloadContext context) {
        // Only a ServerPlayer context is handled, so the payload does nothing when no server
        // player is present.
        if (context.player() instanceof ServerPlayer sp) {
            MainActive.favorite(sp, payload.ability(), payload.favorite());
        }
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
