/*
 * Signals from client to server that the magic on/off key was pressed. With no fields, the unit
 * codec puts no bytes on the wire, and handle passes a server player to MagicToggle.pressKey; any
 * other player is ignored.
 */
package dev.privera.network;

import dev.privera.Privera;
import dev.privera.ability.MagicToggle;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** C→S : the player presses the "magic on/off" key. */
public record ToggleMagicPayload() implements CustomPacketPayload {
    public static final Type<ToggleMagicPayload> TYPE = new Type<>(Privera.id("toggle_magic"));
    /**
     * Every decode yields this single shared instance, which is fine because the record holds no
     * state.
     */
    public static final StreamCodec<ByteBuf, ToggleMagicPayload> STREAM_CODEC =
            StreamCodec.unit(new ToggleMagicPayload());

    public static void handle(ToggleMagicPayload payload, IPayloadContext context) {
        if (context.player() instanceof ServerPlayer sp) {
            MagicToggle.pressKey(sp);
        }
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
