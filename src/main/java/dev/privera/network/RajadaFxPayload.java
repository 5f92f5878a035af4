package dev.privera.network;

import dev.privera.Privera;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * S→C: drive the Rajada FX for a player.
 *
 * <p>{@code mode} is the FX phase, {@code ticks}/{@code total} the charge
 * progress, {@code color} the specialty colour, {@code specialty} its ordinal
 * (-1 without one) and {@code brilliance} the caster's mastery as 0–100.
 * Sent to the caster and everyone tracking them.
 */
public record RajadaFxPayload(
        int entityId, int mode, int ticks, int total, float length,
        int color, int specialty, int brilliance)
        implements CustomPacketPayload {

    public static final Type<RajadaFxPayload> TYPE = new Type<>(Privera.id("rajada_fx"));

    /**
     * This codec is written by hand, so the reader must consume fields in exactly the order the
     * writer puts them.
     */
    public static final StreamCodec<FriendlyByteBuf, RajadaFxPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeVarInt(p.entityId);
                // Mode, specialty and brilliance go out as one byte. readByte is signed, so -1
                // survives, but anything above 127 would come back negative.
                buf.writeByte(p.mode);
                buf.writeVarInt(p.ticks);
                buf.writeVarInt(p.total);
                buf.writeFloat(p.length);
                // Colour is a fixed four bytes, matching HandGlowPayload.
                buf.writeInt(p.color);
                buf.writeByte(p.specialty);
                buf.writeByte(p.brilliance);
            },
            buf -> new RajadaFxPayload(
                    buf.readVarInt(), buf.readByte(), buf.readVarInt(), buf.readVarInt(),
                    buf.readFloat(), buf.readInt(), buf.readByte(), buf.readByte()));

    public static final int IDLE = 0;
    public static final int CHARGE = 1;
    public static final int BEAM = 2;
    public static final int FIRED = 3;
    /**
     * KEEPALIVE is 10, outside the phases 0–3, and still fits in a byte.
     */
    public static final int KEEPALIVE = 10;

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    /** Last FX snapshot sent per player. */
    private static final Map<UUID, RajadaFxPayload> LAST = new HashMap<>();

    /**
     * Builds one FX snapshot for {@code mode}, records it as the player's last
     * and sends it to the player and everyone tracking them. Returns the built
     * payload.
     */
    public static RajadaFxPayload send(ServerPlayer player, int mode, int ticks, int total, float length) {
        var data = dev.privera.data.Witch.get(player);
        // This colour is used when the caster has no specialty.
        int color = data.getSpecialty() == null ? 0xD8C8FF : data.getSpecialty().color();
        RajadaFxPayload payload = new RajadaFxPayload(
                player.getId(), mode, Math.max(0, ticks), Math.max(0, total), length, color,
                data.getSpecialty() == null ? -1 : data.getSpecialty().ordinal(),
                HandGlowPayload.brilliance(data));
        // The snapshot is recorded before sending, even if no one receives it.
        LAST.put(player.getUUID(), payload);
        if (player.connection != null && player.connection.hasChannel(payload)) {
            PacketDistributor.sendToPlayer(player, payload);
        }
        // The tracking send excludes the caster, who is covered by the send above.
        PacketDistributor.sendToPlayersTrackingEntity(player, payload);
        return payload;
    }

    /** The player's last sent FX snapshot, or {@code null} when there is none. */
    public static RajadaFxPayload last(ServerPlayer player) {
        // Null before the first send and after forget.
        return LAST.get(player.getUUID());
    }

    /** Drops the player's recorded snapshot. */
    public static void forget(ServerPlayer player) {
        // Entries are removed only here.
        LAST.remove(player.getUUID());
    }
}
