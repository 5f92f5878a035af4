package dev.privera.home;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * Índice, por mundo, dos blocos da casa que precisam ser achados em área ampla (defumador, lamparina).
 */
public final class HomeTracked {

    public enum Kind { SAGE_BURNER, LANTERN }

    /**
     * Weak keys let an unloaded Level drop out of the index. Only the outer map is synchronized.
     */
    private static final Map<Level, Map<Kind, Set<BlockPos>>> INDEX =
            Collections.synchronizedMap(new WeakHashMap<>());

    private HomeTracked() { }

    private static Set<BlockPos> set(Level level, Kind kind) {
        return INDEX.computeIfAbsent(level, l -> new EnumMap<>(Kind.class))
                .computeIfAbsent(kind, k -> new HashSet<>());
    }

    /**
     * immutable() keeps a mutable position passed in from changing the stored entry later.
     */
    public static void add(Level level, Kind kind, BlockPos pos) { set(level, kind).add(pos.immutable()); }

    /**
     * Like all() and nearest(), this creates an empty entry for an unseen level or kind.
     */
    public static void remove(Level level, Kind kind, BlockPos pos) { set(level, kind).remove(pos); }

    /** Cópia do conjunto, para iterar enquanto o índice pode mudar. */
    public static Set<BlockPos> all(Level level, Kind kind) { return Set.copyOf(set(level, kind)); }

    /** Posição mais próxima dentro do raio, ou null se nenhuma. */
    public static BlockPos nearest(Level level, Kind kind, double x, double y, double z, double radius) {
        BlockPos best = null;
        double bestD = radius * radius;
        for (BlockPos p : set(level, kind)) {
            double d = p.distToCenterSqr(x, y, z);
            // Squared distances avoid sqrt. A block exactly at the radius counts, and on ties the
            // later one in iteration wins.
            if (d <= bestD) { bestD = d; best = p; }
        }
        return best;
    }
}
