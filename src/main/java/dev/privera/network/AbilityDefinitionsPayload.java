/*
 * Carries the rank each ability requires from server to client as a map of strings. The server
 * side builds it with of, turning each id and Rank into text. The codec writes both sides of the
 * map as UTF-8 strings. On the client, handle runs decode and hands the resulting map to
 * AbilityDefinitions.set.
 */
package dev.privera.network;

import dev.privera.Privera;
import dev.privera.ability.AbilityDefinitions;
import dev.privera.specialty.Rank;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Servidor → cliente: o rank exigido por cada habilidade, como mapa de texto
 * {@code id → rank}. Entradas com rank desconhecido são descartadas no cliente.
 */
public record AbilityDefinitionsPayload(Map<String, String> ranks) implements CustomPacketPayload {

    public static final Type<AbilityDefinitionsPayload> TYPE =
            new Type<>(Privera.id("ability_definitions"));

    /**
     * Decodes into a HashMap, so the client-side map has no defined order.
     */
    public static final StreamCodec<ByteBuf, AbilityDefinitionsPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.map(HashMap::new, ByteBufCodecs.STRING_UTF8, ByteBufCodecs.STRING_UTF8),
            AbilityDefinitionsPayload::ranks,
            AbilityDefinitionsPayload::new);

    /** Empacota {@code id → Rank}: o rank viaja em texto. */
    public static AbilityDefinitionsPayload of(Map<ResourceLocation, Rank> ranks) {
        Map<String, String> out = new HashMap<>();
        // The key is the full namespaced id text, and the rank is written as its serialized name,
        // which Rank.byId reads back on the other side.
        ranks.forEach((k, v) -> out.put(k.toString(), v.getSerializedName()));
        return new AbilityDefinitionsPayload(out);
    }

    /** Desempacota o rank de cada id. */
    public Map<ResourceLocation, Rank> decode() {
        Map<ResourceLocation, Rank> out = new HashMap<>();
        ranks.forEach((k, v) -> {
            // Rank.byId returns null for a name the client does not know, and those entries are
            // skipped instead of failing the whole packet.
            Rank r = Rank.byId(v);
            if (r != null) out.put(ResourceLocation.parse(k), r);
        });
        return out;
    }

    public static void send(ServerPlayer player, AbilityDefinitionsPayload payload) {
        // Sends only when the player has a live connection and the client negotiated this
        // payload's channel. Otherwise the payload is dropped silently.
        if (player.connection != null && player.connection.hasChannel(payload)) {
            PacketDistributor.sendToPlayer(player, payload);
        }
    }

    public static void handle(AbilityDefinitionsPayload payload, IPayloadContext context) {
        // Applies the map only when the receiving player's level is client-side.
        if (context.player().level().isClientSide) {
            AbilityDefinitions.set(payload.decode());
        }
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
