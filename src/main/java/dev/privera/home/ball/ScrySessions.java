/*
 * Runs one scrying session per player, ticked by the server clock, and streams a map frame to the
 * client once a second until the session expires or the player leaves. `start` records a session,
 * which replaces any earlier one for that player, and sends the first frame at once. The tick
 * handler then refreshes each live session every 20 ticks. `frame` builds a shaded top-down color
 * grid around the anchor, lists nearby living entities as dots, and holds the surrounding chunks
 * loaded with a short-lived ticket.
 */
package dev.privera.home.ball;

import dev.privera.config.HomeConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Server side of the ball: per-player scrying sessions ticking on the server clock, so timing is
 * authoritative and the end of a session really ends the stream.
 */
@EventBusSubscriber(modid = "privera")
public final class ScrySessions {

    /** Ticks a ticket keeps its chunks loaded. */
    private static final int TICKET_HOLD = 60;

    /** Keeps the chunks around a scried anchor loaded. */
    public static final TicketType<ChunkPos> TICKET = TicketType.create("privera_escrutinio",
            Comparator.comparingLong(ChunkPos::toLong), TICKET_HOLD);

    /**
     * `endsAt` is an absolute server tick count, not a duration.
     */
    public record Session(int id, GlobalPos anchor, long endsAt) {}

    /**
     * `colors` is row-major: the cell at (x, z) is at index z * size + x.
     */
    public record Frame(int size, byte[] colors, List<ScryPayload.Dot> dots) {}

    /**
     * Keyed by player UUID, so each player has at most one session.
     */
    private static final Map<UUID, Session> SESSIONS = new HashMap<>();

    /** Increasing, so each session gets a fresh id. */
    private static int nextId = 1;

    private ScrySessions() {}

    public static Session start(ServerPlayer player, GlobalPos anchor) {
        // Config seconds become ticks at 20 per second; for example, 30 seconds started at tick
        // 1000 ends at tick 1600.
        long ends = player.server.getTickCount() + HomeConfig.BALL_REMOTE_SECONDS.v() * 20L;
        Session s = new Session(nextId++, anchor, ends);
        SESSIONS.put(player.getUUID(), s);
        // Sends the first frame now rather than waiting up to a second for the next 20-tick
        // boundary.
        send(player, s);
        return s;
    }

    public static Session get(ServerPlayer player) {
        return SESSIONS.get(player.getUUID());
    }

    public static void stop(ServerPlayer player) {
        SESSIONS.remove(player.getUUID());
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        SESSIONS.clear();
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        // The modulo check limits work to one pass per second.
        if (SESSIONS.isEmpty() || server.getTickCount() % 20 != 0) return;
        // Iterates over a copy because expired entries are removed during the loop.
        for (Map.Entry<UUID, Session> e : new ArrayList<>(SESSIONS.entrySet())) {
            ServerPlayer p = server.getPlayerList().getPlayer(e.getKey());
            // The strict comparison means a session ending at tick 1600 still sends a final frame
            // at tick 1600 with 0 seconds left, and is dropped at tick 1620.
            if (p == null || server.getTickCount() > e.getValue().endsAt()) {
                SESSIONS.remove(e.getKey());
                continue;
            }
            send(p, e.getValue());
        }
    }

    static void send(ServerPlayer player, Session s) {
        ServerLevel level = player.server.getLevel(s.anchor().dimension());
        // If the anchor's dimension is not loaded, no frame is sent this second, but the session
        // still runs.
        if (level == null) return;
        Frame f = frame(level, s.anchor().pos(), HomeConfig.BALL_MAP_SIZE.v());
        // Integer division rounds down: 590 ticks remaining shows as 29 seconds.
        int left = (int) Math.max(0, (s.endsAt() - player.server.getTickCount()) / 20);
        ScryPayload.send(player, new ScryPayload(s.id(), s.anchor().pos(),
                s.anchor().dimension().location().toString(), f.size(), f.colors(), f.dots(), left));
    }

    public static Frame frame(ServerLevel level, BlockPos anchor, int size) {
        // With an odd size such as 33, the square spans anchor - 16 to anchor + 16, centered. With
        // size 32, the anchor sits at index 16.
        int half = size / 2;
        int x0 = anchor.getX() - half;
        int z0 = anchor.getZ() - half;
        ChunkPos center = new ChunkPos(anchor);
        // Called every second while a session lives, so the ticket is renewed well inside its
        // 60-tick hold.
        level.getChunkSource().addRegionTicket(TICKET, center, 3, center);

        // Warm the neighborhood for shading (north neighbor samples one block beyond the square).
        for (int cx = (x0 - 16) >> 4; cx <= (x0 + size) >> 4; cx++) {
            for (int cz = (z0 - 16) >> 4; cz <= (z0 + size) >> 4; cz++) {
                level.getChunk(cx, cz);
            }
        }

        byte[] colors = new byte[size * size];
        // The row before the first: off-map surfaces, for north-edge shading.
        int[] prevRow = new int[size];
        // Seeds the comparison with the surface row just north of the square, so the first map row
        // is shaded too.
        for (int x = 0; x < size; x++) prevRow[x] = surfaceY(level, x0 + x, z0 - 1);

        for (int z = 0; z < size; z++) {
            for (int x = 0; x < size; x++) {
                int wx = x0 + x;
                int wz = z0 + z;
                int y = surfaceY(level, wx, wz);
                BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos(wx, y, wz);
                BlockState state = level.getBlockState(p);
                MapColor color = state.getMapColor(level, p);
                // Walks down past blocks with no map color until one has a color or the world
                // floor is reached. Shading still uses the original surface y.
                while (color == MapColor.NONE && p.getY() > level.getMinBuildHeight()) {
                    p.move(0, -1, 0);
                    state = level.getBlockState(p);
                    color = state.getMapColor(level, p);
                }
                // Map-item shading: brightness follows ground height against the block to the
                // north, so slopes gain light, drops go dark, and flat reads flat.
                MapColor.Brightness b = y > prevRow[x] ? MapColor.Brightness.HIGH
                        : y < prevRow[x] ? MapColor.Brightness.LOW : MapColor.Brightness.NORMAL;
                // The packed id folds the base color and the brightness into one byte.
                colors[z * size + x] = color.getPackedId(b);
                // Hands this cell's height to the same column in the next row south.
                prevRow[x] = y;
            }
        }

        List<ScryPayload.Dot> dots = new ArrayList<>();
        // The box covers the map square horizontally and 24 blocks above and below the anchor's y.
        AABB box = new AABB(x0, anchor.getY() - 24, z0, x0 + size, anchor.getY() + 24, z0 + size);
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, box, LivingEntity::isAlive)) {
            int kind = e instanceof Player ? ScryPayload.PLAYER
                    : e instanceof Enemy ? ScryPayload.HOSTILE : ScryPayload.CREATURE;
            String label = e instanceof Player pl ? pl.getGameProfile().getName() : e.getType().getDescriptionId();
            // Flooring handles negative coordinates correctly: x = -0.5 gives -1. Entities that
            // only overlap the square's edge can produce offsets just outside 0 to size - 1.
            dots.add(new ScryPayload.Dot((int) Math.floor(e.getX()) - x0,
                    (int) Math.floor(e.getZ()) - z0, kind, label));
        }
        return new Frame(size, colors, dots);
    }

    private static int surfaceY(ServerLevel level, int x, int z) {
        // The WORLD_SURFACE height is one above the highest non-air block, so subtracting one
        // gives that block.
        return level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z) - 1;
    }
}
