// Host stand-in, not the real ServerChunkCache: only what the mod calls, written from its calls.
package net.minecraft.server.level;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;

/** A server level's chunk source: its generator; every chunk of the flat, empty world is always loaded. */
public class ServerChunkCache {
    private final ChunkGenerator generator;
    private final RandomState randomState;

    public ServerChunkCache(ChunkGenerator generator, RandomState randomState) {
        this.generator = generator;
        this.randomState = randomState;
    }

    public ChunkGenerator getGenerator() { return generator; }
    public RandomState randomState() { return randomState; }

    /** Asks for the region to stay loaded: it always is, so nothing more is needed. */
    public <T> void addRegionTicket(TicketType<T> type, ChunkPos pos, int radius, T value) {
    }
}
