// Host stand-in, not the real ServerChunkCache: only what the mod calls, written from its calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;

/**
 * A server level's chunk source: its generator; every chunk of the flat, empty world is always loaded.
 * It also tracks, as the game's chunk map does, which players see each entity of the level: those
 * horizontally within the entity type's client tracking range (in chunks, capped by the view distance).
 */
public class ServerChunkCache {
    /** The server's view distance in chunks (the server.properties default). */
    private static final int VIEW_DISTANCE = 10;

    private final ServerLevel level;
    private final ChunkGenerator generator;
    private final RandomState randomState;
    private final Map<Entity, Set<ServerPlayer>> seenBy = new IdentityHashMap<>();

    public ServerChunkCache(ServerLevel level, ChunkGenerator generator, RandomState randomState) {
        this.level = level;
        this.generator = generator;
        this.randomState = randomState;
    }

    public ChunkGenerator getGenerator() { return generator; }
    public RandomState randomState() { return randomState; }

    /** Asks for the region to stay loaded: it always is, so nothing more is needed. */
    public <T> void addRegionTicket(TicketType<T> type, ChunkPos pos, int radius, T value) {
    }

    // ---- entity tracking ----

    /** An entity joined the level: the players in its range start seeing it; a player starts seeing what is in range of it. */
    public void addEntity(Entity entity) {
        if (seenBy.containsKey(entity)) return;
        seenBy.put(entity, new LinkedHashSet<>());
        updatePlayers(entity);
        if (entity instanceof ServerPlayer player)
            for (Entity other : List.copyOf(seenBy.keySet())) if (other != entity) updatePlayer(other, player);
    }

    /** An entity left the level: nobody sees it any more; a player stops seeing everything. */
    public void removeEntity(Entity entity) {
        if (entity instanceof ServerPlayer player)
            for (Map.Entry<Entity, Set<ServerPlayer>> e : List.copyOf(seenBy.entrySet()))
                if (e.getValue().remove(player)) e.getKey().stopSeenByPlayer(player);
        Set<ServerPlayer> seen = seenBy.remove(entity);
        if (seen != null) for (ServerPlayer player : seen) entity.stopSeenByPlayer(player);
    }

    /** Each tick: entities gone elsewhere are dropped, and every entity is seen by the players now in its range. */
    void tick() {
        List<ServerPlayer> players = level.players();
        for (Entity entity : List.copyOf(seenBy.keySet())) {
            if (entity.isRemoved() || entity.level() != level) removeEntity(entity);
            else for (ServerPlayer player : players) updatePlayer(entity, player);
        }
    }

    /** Sends the packet to every player seeing the entity (not to the entity itself). */
    public void broadcast(Entity entity, Packet<?> packet) {
        for (ServerPlayer player : new ArrayList<>(seenBy.getOrDefault(entity, Set.of())))
            if (player.connection != null) player.connection.send(packet);
    }

    private void updatePlayers(Entity entity) {
        for (ServerPlayer player : level.players()) updatePlayer(entity, player);
    }

    private void updatePlayer(Entity entity, ServerPlayer player) {
        Set<ServerPlayer> seen = seenBy.get(entity);
        if (seen == null || player == entity) return;
        double range = Math.min(entity.getType().clientTrackingRange(), VIEW_DISTANCE) * 16;
        double dx = player.getX() - entity.getX(), dz = player.getZ() - entity.getZ();
        boolean inRange = !player.isRemoved() && player.level() == level && dx * dx + dz * dz <= range * range;
        if (inRange && seen.add(player)) entity.startSeenByPlayer(player);
        else if (!inRange && seen.remove(player)) entity.stopSeenByPlayer(player);
    }
}
