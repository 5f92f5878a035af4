// Host stand-in, not the real SpawnPlacements: only what the mod calls, written from its calls.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

/** The spawn placement and rule of each entity type, as RegisterSpawnPlacementsEvent set them. */
public final class SpawnPlacements {
    /**
     * Vanilla's checkSpawnRules, isSpawnPositionOk and getHeightmapType have no counterpart in
     * this stub, so nothing here ever tests the stored predicates.
     */
    private static final Map<EntityType<?>, Data> DATA_BY_TYPE = new HashMap<>();

    private record Data(SpawnPlacementType placement, Heightmap.Types heightmap, SpawnPredicate<?> predicate) {
    }

    /** Stand-in glue for RegisterSpawnPlacementsEvent: replaces the entry, or ANDs/ORs the rules. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T extends Entity> void register(EntityType<T> type, SpawnPlacementType placement, Heightmap.Types heightmap,
                                                   SpawnPredicate<T> predicate, RegisterSpawnPlacementsEvent.Operation operation) {
        Data old = DATA_BY_TYPE.get(type);
        SpawnPredicate<T> merged = predicate;
        if (old != null && operation != RegisterSpawnPlacementsEvent.Operation.REPLACE) {
            SpawnPredicate<T> previous = (SpawnPredicate) old.predicate();
            merged = operation == RegisterSpawnPlacementsEvent.Operation.AND
                    ? (t, l, s, p, r) -> previous.test(t, l, s, p, r) && predicate.test(t, l, s, p, r)
                    : (t, l, s, p, r) -> previous.test(t, l, s, p, r) || predicate.test(t, l, s, p, r);
        }
        DATA_BY_TYPE.put(type, new Data(placement != null || old == null ? placement : old.placement(),
                heightmap != null || old == null ? heightmap : old.heightmap(), merged));
    }

    public static SpawnPlacementType getPlacementType(EntityType<?> type) {
        Data data = DATA_BY_TYPE.get(type);
        return data == null || data.placement() == null ? SpawnPlacementTypes.NO_RESTRICTIONS : data.placement();
    }

    @FunctionalInterface
    public interface SpawnPredicate<T extends Entity> {
        boolean test(EntityType<T> type, ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random);
    }
}
