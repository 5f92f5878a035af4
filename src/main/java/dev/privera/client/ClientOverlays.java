package dev.privera.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Cache local do último payload recebido de cada classe (cada entrada substitui a anterior), com o tick de chegada.
 */
public final class ClientOverlays {
    public record Entry(CustomPacketPayload payload, long receivedAt) {}

    /**
     * The key is the payload's exact runtime class, so a subclass gets its own entry.
     */
    private static final Map<Class<?>, Entry> LATEST = new HashMap<>();

    private ClientOverlays() {}

    /** Guarda o payload recebido, carimbado com o tick do mundo em que chegou. */
    public static void accept(CustomPacketPayload payload) {
        // Without a level the stamp is 0, so its age is measured against game time once a level
        // exists.
        LATEST.put(payload.getClass(), new Entry(payload, now()));
    }

    /**
     * O payload mais recente da classe, ou null. {@code maxAgeTicks} > 0 DESCARTA entrada mais velha que esse limite;
     * ≤0 = sem limite de idade.
     */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> T get(Class<T> type, int maxAgeTicks) {
        Entry e = LATEST.get(type);
        if (e == null) return null;
        // Example: maxAgeTicks 20 and received at 100. At tick 120 it is kept; at 121 it is
        // removed and null is returned.
        if (maxAgeTicks > 0 && now() - e.receivedAt() > maxAgeTicks) {
            LATEST.remove(type);
            return null;
        }
        return (T) e.payload();
    }

    /** O tick do mundo em que o payload da classe chegou (-1 se não houver entrada). */
    public static long receivedAt(Class<?> type) {
        Entry e = LATEST.get(type);
        return e == null ? -1L : e.receivedAt();
    }

    public static void clear(Class<?> type) {
        LATEST.remove(type);
    }

    public static long now() {
        Minecraft mc = Minecraft.getInstance();
        // Returns 0 when no level is loaded.
        return mc.level == null ? 0L : mc.level.getGameTime();
    }
}
