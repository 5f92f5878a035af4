/*
 * Carries a client-to-server request picking an ability, by resource location, for a numbered
 * slot. The one-argument constructor fills slot 0, STREAM_CODEC writes the id then the slot, and
 * handle runs on receipt and passes both values to MainActive.select.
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

/** C→S : the player picked an ability for a slot. */
public record SelectAbilityPayload(ResourceLocation ability, int slot) implements CustomPacketPayload {
    public static final Type<SelectAbilityPayload> TYPE = new Type<>(Privera.id("select_ability"));
    /**
     * Encodes the ability id first, then the slot as a var-int; decoding reads them back in the
     * same order.
     */
    public static final StreamCodec<ByteBuf, SelectAbilityPayload> STREAM_CODEC = StreamCodec.composite(
            ResourceLocation.STREAM_CODEC, SelectAbilityPayload::ability,
            ByteBufCodecs.VAR_INT, SelectAbilityPayload::slot,
            SelectAbilityPayload::new);

    /** Défaut : slot 0. */
    public SelectAbilityPayload(ResourceLocation ability) { this(ability, 0); }

    /**
     * Acts only when the context player is a ServerPlayer; any other player drops the payload. The
     * slot reaches MainActive.select exactly as received.
     */
    public static void handle(SelectAbilityPayload payload, IPayloadContext context) {
        if (context.player() instanceof ServerPlayer sp) {
            MainActive.select(sp, payload.ability(), payload.slot());
        }
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
