// Host stand-in, not the real PrimaryLevelData: only what the mod calls, written from its calls.
// The world's data the levels share (time, weather, spawn, rules), as the game's dimensions share the overworld's.
package net.minecraft.world.level.storage;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.GameRules;

public class PrimaryLevelData implements ServerLevelData {
    private final GameRules gameRules = new GameRules();
    private long gameTime, dayTime;
    private boolean raining, thundering;
    private int rainTime, thunderTime, clearWeatherTime;
    private BlockPos spawnPos = BlockPos.ZERO;
    private net.minecraft.world.Difficulty difficulty = net.minecraft.world.Difficulty.NORMAL;

    @Override public long getGameTime() { return gameTime; }
    @Override public void setGameTime(long time) { gameTime = time; }
    @Override public long getDayTime() { return dayTime; }
    @Override public void setDayTime(long time) { dayTime = time; }

    @Override public boolean isRaining() { return raining; }
    @Override public void setRaining(boolean raining) { this.raining = raining; }
    @Override public int getRainTime() { return rainTime; }
    @Override public void setRainTime(int time) { rainTime = time; }
    @Override public boolean isThundering() { return thundering; }
    @Override public void setThundering(boolean thundering) { this.thundering = thundering; }
    @Override public int getThunderTime() { return thunderTime; }
    @Override public void setThunderTime(int time) { thunderTime = time; }
    @Override public int getClearWeatherTime() { return clearWeatherTime; }
    @Override public void setClearWeatherTime(int time) { clearWeatherTime = time; }

    @Override public BlockPos getSpawnPos() { return spawnPos; }
    /**
     * This stub ignores the angle argument. The game's level data also stores it as the spawn
     * angle, next to the position.
     */
    @Override public void setSpawn(BlockPos pos, float angle) { spawnPos = pos.immutable(); }

    @Override public GameRules getGameRules() { return gameRules; }

    @Override public net.minecraft.world.Difficulty getDifficulty() { return difficulty; }
    @Override public void setDifficulty(net.minecraft.world.Difficulty difficulty) { this.difficulty = difficulty; }
}
