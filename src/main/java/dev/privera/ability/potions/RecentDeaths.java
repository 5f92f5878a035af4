package dev.privera.ability.potions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Registro curto de mortes de mobs (não-jogadores) por nível, guardando
 * no máximo as 256 mais recentes. Consumido pelo Destilar.
 */
public final class RecentDeaths {

    public record Death(EntityType<?> type, Vec3 pos, long time) {}

    /**
     * Levels are held as weak keys, so an unloaded level is not kept alive by this map.
     */
    private static final Map<Level, List<Death>> DEATHS = new WeakHashMap<>();

    private RecentDeaths() {}

    public static void record(Level level, EntityType<?> type, Vec3 pos) {
        // Player deaths are never recorded.
        if (type == EntityType.PLAYER) return;
        List<Death> list = DEATHS.computeIfAbsent(level, l -> new ArrayList<>());
        list.add(new Death(type, pos, level.getGameTime()));
        // Entries are appended in time order, so index 0 is the oldest. The 257th death pushes it
        // out.
        if (list.size() > 256) list.remove(0);
    }

    /**
     * Pega (e remove) o morto MAIS PRÓXIMO nesse raio e janela; null se não há.
     * Mortes fora da janela são descartadas no caminho.
     */
    public static Death take(Level level, Vec3 near, double radius, int windowTicks) {
        List<Death> list = DEATHS.get(level);
        if (list == null) return null;
        long now = level.getGameTime();
        Death best = null;
        var it = list.iterator();
        while (it.hasNext()) {
            Death d = it.next();
            // An age equal to the window still counts. Anything older is discarded here, even when
            // it is out of range.
            if (now - d.time() > windowTicks) { it.remove(); continue; }
            // Strict less-than keeps the earlier entry when two deaths are at the same distance.
            if (d.pos().distanceTo(near) <= radius
                    && (best == null || d.pos().distanceTo(near) < best.pos().distanceTo(near))) {
                best = d;
            }
        }
        if (best != null) list.remove(best);
        return best;
    }
}
