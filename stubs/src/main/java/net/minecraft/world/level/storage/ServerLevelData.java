// Host stand-in, not the real ServerLevelData: only what the mod calls, written from its calls.
// The stand-in's single kind of level data: time, weather, spawn and rules.
package net.minecraft.world.level.storage;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.GameRules;

public interface ServerLevelData {
    long getGameTime();
    void setGameTime(long time);
    long getDayTime();
    void setDayTime(long time);

    boolean isRaining();
    void setRaining(boolean raining);
    int getRainTime();
    void setRainTime(int time);
    boolean isThundering();
    void setThundering(boolean thundering);
    int getThunderTime();
    void setThunderTime(int time);
    int getClearWeatherTime();
    void setClearWeatherTime(int time);

    BlockPos getSpawnPos();
    void setSpawn(BlockPos pos, float angle);

    GameRules getGameRules();

    net.minecraft.world.Difficulty getDifficulty();
    void setDifficulty(net.minecraft.world.Difficulty difficulty);
}
