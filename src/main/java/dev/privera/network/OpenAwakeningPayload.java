/*
 * Carries one rebirth flag from server to client. ModNetwork routes it through toClient to the
 * client bridge.
 */
package dev.privera.network;

import dev.privera.Privera;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** S→C: tell the target player to open the awakening screen on their client. */
public record OpenAwakeningPayload(boolean rebirth) implements CustomPacketPayload {

    public static final Type<OpenAwakeningPayload> TYPE = new Type<>(Privera.id("open_awakening"));
    /**
     * On the wire the payload is just one boolean, and map converts between that boolean and the
     * record.
     */
    public static final StreamCodec<ByteBuf, OpenAwakeningPayload> STREAM_CODEC =
            ByteBufCodecs.BOOL.map(OpenAwakeningPayload::new, OpenAwakeningPayload::rebirth);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
