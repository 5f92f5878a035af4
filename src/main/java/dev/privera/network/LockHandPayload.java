/*
 * Carries a hand slot number from client to server, where handle passes it to HandSlotLock for the
 * sending player.
 */
package dev.privera.network;

import dev.privera.Privera;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** C→S: set the caster's hand slot lock. */
public record LockHandPayload(int slot) implements CustomPacketPayload {

    public static final Type<LockHandPayload> TYPE = new Type<>(Privera.id("lock_hand"));
    /**
     * The whole payload is a single VarInt, and map turns that int into the record and back.
     */
    public static final StreamCodec<ByteBuf, LockHandPayload> STREAM_CODEC =
            ByteBufCodecs.VAR_INT.map(LockHandPayload::new, LockHandPayload::slot);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(LockHandPayload payload, IPayloadContext context) {
        // A context player that is not a ServerPlayer is ignored. The slot is passed on exactly as
        // it was received.
        if (context.player() instanceof ServerPlayer sp) {
            dev.privera.ability.HandSlotLock.set(sp, payload.slot());
        }
    }
}
