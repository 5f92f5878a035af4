/*
 * Chooses and spawns the boss of a road run inside its arena. choose maps the road number to one
 * of four kinds, and strength scales the run's difficulty. spawnBoss places that kind through the
 * private spawn helper, or through spawnSalemWave for SALEM_SEVEN, and then puts the run in its
 * BOSS state. Each boss is placed at a spot from ArenaSpawns when one is found, configured with
 * the strength, tagged with the run id and added to the run's boss list.
 */
package dev.privera.witchroad;

import dev.privera.config.PriveraConfig;
import dev.privera.entity.ModEntities;
import dev.privera.entity.boss.BossBase;
import dev.privera.entity.boss.SalemSeven;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;

/** Bosses da estrada: escolhe o boss pelo número da estrada (pela semente depois da 4ª) e o invoca na arena. */
public final class RoadBosses {
    private RoadBosses(){}

    public enum Kind {
        SALEM_SEVEN("salem_seven"),
        AGATHA("fantasma_de_agatha"),
        CORO("coro_nucleo"),
        MORTE("a_morte");

        private final String entityId;

        Kind(String entityId){
            this.entityId = entityId;
        }

        public String entityId() {
            return entityId;
        }
    }

    public static final String RUN_TAG ="privera_road";
    public static final String BOSS_TAG = "privera_road_boss";

    public static Kind choose(int roadNumber, long seed){
        return switch (roadNumber) {
            case 1 -> Kind.SALEM_SEVEN;
            case 2 -> Kind.AGATHA;
            case 3 -> Kind.CORO;
            case 4 -> Kind.MORTE;
            // The seed is multiplied by a fixed constant and folded to an int with Long.hashCode;
            // floorMod keeps the index inside the four kinds even for negative hashes, and the
            // same seed always gives the same boss.
            default -> Kind.values()[Math.floorMod(Long.hashCode(seed*0x9E3779B97F4A7C15L), Kind.values().length)];
        };
    }

    /** Força do boss: a dificuldade da estrada, multiplicada a partir da 5ª estrada. */
    public static double strength(RoadRun run) {
        // For example, difficulty 1.3 on road 5 with a multiplier of 1.5 gives 1.95; on road 4 it
        // stays 1.3.
        double s =run.difficulty();
        if (run.roadNumber() >= 5) s *= PriveraConfig.PATH_LOOP_BOSS_MULT.v();
        return s;
    }

    private static <T extends BossBase> T spawn(ServerLevel level, RoadRun run, EntityType<T> type, BlockPos at) {
        T boss = type.create(level);
        if (boss == null) return null;
        // Every candidate position passes the filter; if none is found, the requested position is
        // used unchanged.
        BlockPos safe = ArenaSpawns.find(level, run.layout().arena(), type, at, !boss.isNoGravity(), p -> true);
        if (safe != null) at = safe;
        boss.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, 0f, 0f);
        boss.finalizeSpawn(level, level.getCurrentDifficultyAt(at), MobSpawnType.EVENT, null);
        boss.applyConfig(strength(run));
        // The tags are written before addFreshEntity, so the entity joins the level already marked
        // with its run.
        boss.getPersistentData().putUUID(RUN_TAG, run.id());
        boss.getPersistentData().putBoolean(BOSS_TAG, true);
        level.addFreshEntity(boss);
        run.bosses().add(boss.getUUID());
        return boss;
    }

    /** Invoca o boss da estrada e põe a estrada em estado de boss. */
    public static List<BossBase> spawnBoss(ServerLevel level, RoadRun run) {
        List<BossBase> out = new ArrayList<>();
        // Spawn heights are measured from one block above the arena center: AGATHA spawns two
        // higher, CORO one higher, and MORTE at it.
        BlockPos c = run.layout().arena().center().above();
        switch (choose(run.roadNumber(), run.seed())) {
            case SALEM_SEVEN -> {
                out.addAll(spawnSalemWave(level, run, 0, PriveraConfig.BOSS_SALEM_WAVE1.v()));
                // The count is recorded so that later waves can continue the index through
                // spawnSalemWave's first parameter.
                run.setSalemSpawned(PriveraConfig.BOSS_SALEM_WAVE1.v());
            } case AGATHA -> out.add(spawn(level, run, ModEntities.FANTASMA_DE_AGATHA.get(), c.above(2)));
            case CORO -> out.add(spawn(level, run, ModEntities.CORO_NUCLEO.get(), c.above()));
            case MORTE -> out.add(spawn(level, run, ModEntities.A_MORTE.get(), c));
        }
        // Failed spawns are dropped, but the run still enters BOSS state even if the list ends up
        // empty.
        out.removeIf(Objects::isNull);
        run.setBossSpawned(true);
        run.setState(RoadRun.State.BOSS);
        return out;
    }

    public static List<BossBase> spawnSalemWave(ServerLevel level, RoadRun run, int first, int count) {
        List<BossBase> out = new ArrayList<>();
        BlockPos c = run.layout().arena().center().above();
        for (int i = 0; i < count; i++) {
            // distribuídos em círculo de raio 5 ao redor do centro da arena
            double angle = i * Math.PI * 2.0 / count;
            BlockPos at = c.offset((int) Math.round(Math.cos(angle) * 5.0), 0, (int) Math.round(Math.sin(angle) * 5.0));
            SalemSeven s = spawn(level, run, ModEntities.SALEM_SEVEN.get(), at);
            if (s == null) continue;
            // Powers cycle by the overall index first + i, so a later wave continues the cycle
            // instead of restarting it.
            s.setPower(SalemSeven.Power.values()[(first + i) % SalemSeven.Power.values().length]);
            s.getPersistentData().putInt("privera_salem_index", first + i);
            out.add(s);
        }
        return out;
    }


}
