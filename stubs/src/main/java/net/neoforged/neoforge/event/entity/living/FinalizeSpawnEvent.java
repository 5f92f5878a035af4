// Host stand-in, not the real FinalizeSpawnEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.level.ServerLevelAccessor;

/**
 * Posted before a mob's finalizeSpawn: cancelling skips finalizeSpawn, setSpawnCancelled keeps the
 * mob out of the level.
 */
public class FinalizeSpawnEvent extends LivingEvent implements net.neoforged.bus.api.ICancellableEvent {
    private final ServerLevelAccessor level;
    private final double x;
    private final double y;
    private final double z;
    private DifficultyInstance difficulty;
    private MobSpawnType spawnType;
    private SpawnGroupData spawnData;

    public FinalizeSpawnEvent(Mob entity, ServerLevelAccessor level, double x, double y, double z,
                              DifficultyInstance difficulty, MobSpawnType spawnType, SpawnGroupData spawnData) {
        super(entity);
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        this.difficulty = difficulty;
        this.spawnType = spawnType;
        this.spawnData = spawnData;
    }

    @Override
    public Mob getEntity() {
        return (Mob) super.getEntity();
    }

    public ServerLevelAccessor getLevel() {
        return level;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public DifficultyInstance getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(DifficultyInstance difficulty) {
        this.difficulty = difficulty;
    }

    public MobSpawnType getSpawnType() {
        return spawnType;
    }

    /**
     * The spawn data has no setter in this stub, unlike NeoForge, whose setSpawnData lets a
     * listener replace the group data passed on to finalizeSpawn.
     */
    public SpawnGroupData getSpawnData() {
        return spawnData;
    }

    public void setSpawnCancelled(boolean cancel) {
        getEntity().setSpawnCancelled(cancel);
    }

    public boolean isSpawnCancelled() {
        return getEntity().isSpawnCancelled();
    }
}
