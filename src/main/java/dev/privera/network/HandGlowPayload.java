package dev.privera.network;

import dev.privera.Privera;
import dev.privera.ability.HandsLogic;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/**
 * S→C: make a caster's hands and/or eyes glow in the specialty colour.
 *
 * {@code parts} holds the glowing parts (the hand bits from
 * {@link HandsLogic#glowArms} plus {@link #EYES_BIT}), {@code light} is the
 * light level 0–15 and {@code brilliance} the caster's mastery as 0–100.
 * {@link #forget} clears a player's pulse record.
 */
public record HandGlowPayload(int entityId, int parts, int color, int light, int brilliance) implements CustomPacketPayload {

    public static final Type<HandGlowPayload> TYPE = new Type<>(Privera.id("hand_glow"));
    /**
     * Field order here is the wire order on both ends. Colour is a fixed four-byte INT, since a
     * negative int (top bit set) would take five bytes as a VAR_INT.
     */
    public static final StreamCodec<ByteBuf, HandGlowPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, HandGlowPayload::entityId,
            ByteBufCodecs.VAR_INT, HandGlowPayload::parts,
            ByteBufCodecs.INT, HandGlowPayload::color,
            ByteBufCodecs.VAR_INT, HandGlowPayload::light,
            ByteBufCodecs.VAR_INT, HandGlowPayload::brilliance,
            HandGlowPayload::new);

    /** Default light levels (0-15): hands brighter, eyes dimmer. */
    public static final int LIGHT_HANDS = 11;
    /**
     * 6 is only the fallback level and applies when a request lacks HANDS.
     */
    public static final int LIGHT_EYES = 6;
    /** Base light level for flight. */
    public static final int LIGHT_FLIGHT = 8;
    /** Base light level for a Rajada beam. */
    public static final int LIGHT_BEAM = 15;

    /** Request bits: which parts a pulse asks to light. */
    public static final int HANDS = 1;
    /**
     * Request bits are separate from parts bits: EYES is 2 here, but glowing eyes are EYES_BIT (4)
     * in parts.
     */
    public static final int EYES = 2;

    /** Bit set in {@link #parts()} when the eyes glow. */
    public static final int EYES_BIT = 4;

    /**
     * Tests the parts value against the request mask, so parts holding only EYES_BIT (4) get
     * LIGHT_EYES and any low bit gives LIGHT_HANDS. Brilliance is fixed at 100.
     */
    public static HandGlowPayload of(int entityId, int parts, int color) {
        return new HandGlowPayload(entityId, parts, color, (parts & (HANDS | EYES)) != 0 ? LIGHT_HANDS : LIGHT_EYES, 100);
    }

    public static int brilliance(dev.privera.data.WitchData data) {
        // Rounds to a whole percentage, e.g. a fraction of 0.425 gives 43.
        return (int) Math.round(dev.privera.data.MasteryLogic.fraction(data.getMasteryLevel()) * 100.0);
    }

    /** Scales a light level between the configured min and max factors by brilliance. */
    public static int scaledLight(int light, int brilliance) {
        // A part that is off stays at 0. Any lit part ends at 1 or more, so it never rounds to
        // dark.
        if (light <= 0) return 0;
        double min = dev.privera.config.PriveraConfig.MAGIC_LIGHT_MIN_FACTOR.v();
        double max = dev.privera.config.PriveraConfig.MAGIC_LIGHT_MAX_FACTOR.v();
        // Brilliance is clamped to 0–100 first. With factors 0.5 and 1.5, brilliance 50 gives k =
        // 1.0, so light 11 stays 11.
        double k = min + (max - min) * Math.max(0, Math.min(100, brilliance)) / 100.0;
        // Light 15 with k 1.5 gives 23, which is clamped to 15.
        return Math.max(1, Math.min(15, (int) Math.round(light * k)));
    }

    public static int defaultLight(int request) {
        return (request & HANDS) != 0 ? LIGHT_HANDS : LIGHT_EYES;
    }

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    /** Minimum ticks between two pulses of the same request. */
    public static final int PULSE_INTERVAL = 10;

    // Last pulse tick per caster, indexed by request.
    private static final java.util.Map<java.util.UUID, long[]> LAST = new java.util.HashMap<>();

    /**
     * Sends a glow for the requested parts to the caster and everyone tracking
     * them. Returns false if the request is invalid, the caster is not an
     * awakened witch with a specialty, the same request pulsed too recently, or
     * nothing would glow.
     */
    public static boolean pulse(ServerPlayer player) { return pulse(player, HANDS); }

    public static boolean pulse(ServerPlayer player, int request) {
        return pulse(player, request, defaultLight(request));
    }

    public static boolean pulse(ServerPlayer player, int request, int light) {
        var data = dev.privera.data.Witch.get(player);
        // Accepts only 1, 2 or 3, so request can index the four-slot array below.
        if (request <= 0 || (request & ~(HANDS | EYES)) != 0 || !data.isAwakened() || data.getSpecialty() == null) return false;

        long now = player.level().getGameTime();
        // Slot 0 is never used. Long.MIN_VALUE marks a request that has never pulsed.
        long[] last = LAST.computeIfAbsent(player.getUUID(),
                k -> new long[]{Long.MIN_VALUE, Long.MIN_VALUE, Long.MIN_VALUE, Long.MIN_VALUE});
        // The MIN_VALUE test must come first, because now - Long.MIN_VALUE would overflow. If game
        // time is earlier than the record, no throttle applies. HANDS, EYES and both are throttled
        // separately.
        if (last[request] != Long.MIN_VALUE && now >= last[request] && now - last[request] < PULSE_INTERVAL) return false;

        int parts = ((request & HANDS) != 0 ? HandsLogic.glowArms(player) : 0)
                | ((request & EYES) != 0 ? EYES_BIT : 0);
        // Returning before the record is updated means a pulse that lights nothing does not start
        // the cooldown.
        if (parts == 0) return false;
        last[request] = now;
        int brilliance = brilliance(data);
        HandGlowPayload payload = new HandGlowPayload(player.getId(), parts, data.getSpecialty().color(),
                scaledLight(Math.max(0, Math.min(15, light)), brilliance), brilliance);
        // The caster is sent the payload only when their client has the channel. The tracking send
        // does not include the caster.
        if (player.connection != null && player.connection.hasChannel(payload)) {
            net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(player, payload);
        }
        net.neoforged.neoforge.network.PacketDistributor.sendToPlayersTrackingEntity(player, payload);
        return true;
    }

    /** Game tick of the caster's last hand pulse, or -1 if never. */
    public static long lastPulse(ServerPlayer player) { return lastPulse(player, HANDS); }

    public static long lastPulse(ServerPlayer player, int request) {
        long[] last = LAST.get(player.getUUID());
        // Returns -1 for an unknown player or a request that never pulsed. Request must be 0–3.
        return last == null || last[request] == Long.MIN_VALUE ? -1L : last[request];
    }

    /** Drops the caster's pulse record. */
    public static void forget(ServerPlayer player) { LAST.remove(player.getUUID()); }
}
