package dev.privera.witchroad;

import dev.privera.Privera;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * The road's loot table keys.
 */
public final class RoadLoot {
    /** Number of reward tables, {@code caminho/recompensa_1} to {@code caminho/recompensa_5}. */
    public static final int REWARD_TABLES = 5;

    /**
     * A single table shared by the tunnel chests.
     */
    public static final ResourceKey<LootTable> TUNNEL = key("caminho/tuneis");

    private RoadLoot() {
    }

    private static ResourceKey<LootTable> key(String path) {
        return ResourceKey.create(Registries.LOOT_TABLE, Privera.id(path));
    }

    /**
     * The reward table {@code caminho/recompensa_k}.
     *
     * @param road the table number, clamped to 1..{@link #REWARD_TABLES}
     */
    public static ResourceKey<LootTable> reward(int road) {
        // Out-of-range numbers clamp: 0 gives recompensa_1 and 9 gives recompensa_5.
        return key("caminho/recompensa_" + Math.max(1, Math.min(REWARD_TABLES, road)));
    }
}
