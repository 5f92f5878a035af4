package dev.privera.blockentity;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * Índice dos blocos rastreados, por TIPO, para consultas de proximidade. As block
 * entities registram/removem suas posições em load/unload. Mundos indexados são
 * armazenados fracamente.
 */
public final class TrackedBlocks {

    public enum Kind {
        FOCUS_CANDLE, GUARD_STONE, GREENHOUSE, INGREDIENT_SHELF, ALTAR
    }

    /**
     * Weak keys let an unloaded Level be collected. Only the outer map is synchronized; the inner
     * EnumMap and HashSet are not.
     */
    private static final Map<Level, Map<Kind, Set<BlockPos>>> INDEX =
            Collections.synchronizedMap(new WeakHashMap<>());

    private TrackedBlocks() {}

    /**
     * Creates empty entries on demand, so queries and removals also allocate a set for an unseen
     * level or kind.
     */
    private static Set<BlockPos> set(Level level, Kind kind) {
        return INDEX.computeIfAbsent(level, l -> new EnumMap<>(Kind.class))
                .computeIfAbsent(kind, k -> new HashSet<>());
    }

    /**
     * Stores an immutable copy, because a mutable BlockPos changed after insertion would break the
     * set's hashing.
     */
    public static void add(Level level, Kind kind, BlockPos pos) {
        set(level, kind).add(pos.immutable());
    }

    public static void remove(Level level, Kind kind, BlockPos pos) {
        set(level, kind).remove(pos);
    }

    public static Set<BlockPos> all(Level level, Kind kind) {
        // Returns a snapshot, so callers can iterate while blocks load or unload.
        return Set.copyOf(set(level, kind));
    }

    /** Verdadeiro se há algum bloco do tipo dentro do raio (em todas as 3 dimensões). */
    public static boolean isNear(Level level, Kind kind, BlockPos pos, int radius) {
        // Linear scan over a cube. With radius 2 around (0,0,0), (2,-2,1) matches but (3,0,0) does
        // not.
        for (BlockPos p : set(level, kind)) {
            if (Math.abs(p.getX() - pos.getX()) <= radius
                    && Math.abs(p.getY() - pos.getY()) <= radius
                    && Math.abs(p.getZ() - pos.getZ()) <= radius) {
                return true;
            }
        }
        return false;
    }

    /**
     * Verdadeiro se há algum bloco do tipo na mesma COLUNA VERTICAL do ponto:
     * perto em X/Z (até halfSize) e em QUALQUER altura do mundo.
     */
    public static boolean isWithinColumn(Level level, Kind kind, BlockPos pos, int halfSize) {
        // Y is ignored entirely. With halfSize 1 around (0,64,0), (1,-60,-1) matches.
        for (BlockPos p : set(level, kind)) {
            if (Math.abs(p.getX() - pos.getX()) <= halfSize
                    && Math.abs(p.getZ() - pos.getZ()) <= halfSize) {
                return true;
            }
        }
        return false;
    }
}
