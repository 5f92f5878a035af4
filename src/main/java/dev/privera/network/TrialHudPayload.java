/*
 * Carries the trial HUD state from server to client: three text components, a phase index and
 * count, progress, seconds, a colour and a detail component. Since components are encoded with
 * registry data, the codec works on RegistryFriendlyByteBuf and is written by hand as an encoder
 * and decoder pair; send pushes one payload to one player when the channel is present.
 */
package dev.privera.network;

import dev.privera.Privera;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/** S→C : trial state shown in the HUD (title, phase, objective, progress, timer). */
public record TrialHudPayload(Component title, Component phaseName, Component objective,
                              int phase, int phases, float progress, int seconds,
                              int color, Component detail) implements CustomPacketPayload {
    public static final Type<TrialHudPayload> TYPE = new Type<>(Privera.id("trial_hud"));
    /**
     * Encoder and decoder must list all nine fields in the same order with the same codecs;
     * swapping two, or changing INT to VAR_INT on one side only, would misread every later field.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, TrialHudPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> { ComponentSerialization.TRUSTED_STREAM_CODEC.encode(buf, p.title); ComponentSerialization.TRUSTED_STREAM_CODEC.encode(buf, p.phaseName);
                    // Phase and phase count go as var-ints, so small values such as 2 of 5 take
                    // one byte each.
                    ComponentSerialization.TRUSTED_STREAM_CODEC.encode(buf, p.objective); ByteBufCodecs.VAR_INT.encode(buf, p.phase);
                    // Progress is sent as a four-byte float with no clamping here, so a value such
                    // as 0.5f arrives unchanged.
                    ByteBufCodecs.VAR_INT.encode(buf, p.phases); ByteBufCodecs.FLOAT.encode(buf, p.progress);
                    // Seconds and colour are fixed four-byte ints.
                    ByteBufCodecs.INT.encode(buf, p.seconds); ByteBufCodecs.INT.encode(buf, p.color);
                    // Detail is written last, matching the final decode call below.
                    ComponentSerialization.TRUSTED_STREAM_CODEC.encode(buf, p.detail); },
            buf -> new TrialHudPayload(ComponentSerialization.TRUSTED_STREAM_CODEC.decode(buf), ComponentSerialization.TRUSTED_STREAM_CODEC.decode(buf),
                    ComponentSerialization.TRUSTED_STREAM_CODEC.decode(buf), ByteBufCodecs.VAR_INT.decode(buf), ByteBufCodecs.VAR_INT.decode(buf),
                    ByteBufCodecs.FLOAT.decode(buf), ByteBufCodecs.INT.decode(buf), ByteBufCodecs.INT.decode(buf),
                    ComponentSerialization.TRUSTED_STREAM_CODEC.decode(buf)));

    public static void send(ServerPlayer player, TrialHudPayload payload) {
        // Skips sending when there is no connection or the client did not negotiate this channel.
        if (player.connection != null && player.connection.hasChannel(payload)) {
            PacketDistributor.sendToPlayer(player, payload);
        }
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
