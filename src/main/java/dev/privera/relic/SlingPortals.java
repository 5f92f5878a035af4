package dev.privera.relic;

import dev.privera.config.RelicConfig;
import dev.privera.item.ModTags;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.joml.Vector3f;

/**
 * The mouths of the funda ring's portals — the <em>pairs</em>.
 *
 * <p>Each pair links the spot where the witch stood with the chosen place,
 * tied for a while by an orange ring of embers.
 *
 * <p>The pairs are static and <b>never persisted</b>: they are cleared when
 * the server stops.
 */
@EventBusSubscriber(modid = "privera")
public final class SlingPortals {

    /** Distance from the mouth's foot to its geometric center. */
    public static final double CENTER_HEIGHT = 1.1;

    /**
     * Dust color as RGB fractions in 0..1, the range DustParticleOptions takes.
     */
    private static final Vector3f ORANGE = new Vector3f(0.98F, 0.50F, 0.12F);
    private static final Vec3 UP = new Vec3(0.0, 1.0, 0.0);

    private SlingPortals() {}

    /**
     * One mouth of the pair.
     *
     * @param dimension the level where this mouth stands
     * @param base      the foot of the mouth
     * @param forward   the axis to be crossed — horizontal, unit, and shared by
     *                  both mouths
     */
    public record Mouth(ResourceKey<Level> dimension, Vec3 base, Vec3 forward) {

        public Vec3 center() {
            return base.add(0.0, CENTER_HEIGHT, 0.0);
        }
    }

    /**
     * @param id    identifies the portal
     * @param until game time at which the ring closes
     * @param owner the player who opened the ring
     */
    public record Portal(UUID id, Mouth a, Mouth b, long until, UUID owner) {}

    /**
     * Copy-on-write, so the tick loop walks a snapshot and can remove the current pair mid-loop
     * without disturbing the iteration.
     */
    private static final List<Portal> PORTALS = new CopyOnWriteArrayList<>();

    /**
     * Entities that just crossed and must not come back, mapped to the game
     * time when crossing becomes allowed again.
     */
    private static final Map<UUID, Long> REENTRY = new ConcurrentHashMap<>();

    /**
     * Opens the ring between two mouths.
     *
     * @param fromLevel  level of one mouth
     * @param fromBase   its foot
     * @param toLevel    level of the other mouth
     * @param toBase     its foot
     * @param forward    the shared axis of the ring
     * @param ticks      how long it lasts
     * @param owner      the player who opened the ring
     */
    public static Portal open(ServerLevel fromLevel, Vec3 fromBase,
                              ServerLevel toLevel, Vec3 toBase,
                              Vec3 forward, int ticks, UUID owner) {
        // Both mouths get the same forward axis, which is what lets exit() keep the direction of
        // travel. The closing time is absolute game time read from the opening level.
        Portal portal = new Portal(
                UUID.randomUUID(),
                new Mouth(fromLevel.dimension(), fromBase, forward),
                new Mouth(toLevel.dimension(), toBase, forward),
                fromLevel.getGameTime() + ticks,
                owner);
        PORTALS.add(portal);

        // Keeps the destination chunk loaded so the far mouth is ready to receive entities.
        BlockPos dest = BlockPos.containing(toBase);
        // Region ticket of radius 3 around the destination chunk, so entities arriving there land
        // in loaded terrain.
        toLevel.getChunkSource().addRegionTicket(TicketType.PORTAL,
                new ChunkPos(dest), 3, dest);

        fromLevel.playSound(null, BlockPos.containing(fromBase),
                RelicSounds.PORTAL_ABRE.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
        toLevel.playSound(null, dest,
                RelicSounds.PORTAL_ABRE.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
        return portal;
    }

    /** Snapshot of the opened portals. */
    public static List<Portal> active() {
        // Callers get a copy; changing it leaves the live list alone.
        return new ArrayList<>(PORTALS);
    }

    /** Closes every pair and forgets all reentry cooldowns. */
    public static void closeAll() {
        PORTALS.clear();
        REENTRY.clear();
    }

    /**
     * Is {@code point} inside the passage of the mouth? The test is a disc:
     * within lateral reach of the ring and within the wall's thickness along the
     * forward axis.
     */
    public static boolean inside(Mouth mouth, Vec3 point, double radius) {
        // Worked example with radius 1.5: a point 0.5 ahead of the center and 1.0 to the side has
        // along 0.5 (within 0.6) and lateral length squared 1.0 (within 2.25), so it is inside.
        Vec3 rel = point.subtract(mouth.center());
        double along = rel.dot(mouth.forward());
        // The passage is a slab 1.2 deep, 0.6 on each side of the center.
        if (Math.abs(along) > 0.6) return false; // beyond the thickness of the wall
        Vec3 lateral = rel.subtract(mouth.forward().scale(along));
        return lateral.lengthSqr() <= radius * radius;
    }

    /**
     * Where a body from {@code from} lands on the other mouth, keeping the
     * direction of travel: whoever came from behind leaves in front of the
     * twin ring, and the other way round.
     */
    public static Vec3 exit(Mouth from, Mouth to, Vec3 previous) {
        // A negative or zero value means the previous center was behind the mouth along forward.
        double side = previous.subtract(from.center()).dot(from.forward());
        double dir = side <= 0.0 ? 1.0 : -1.0; // came from behind: leave in front of the twin
        // With forward (0,0,1) and a body coming from behind, it lands at base + (0, 0, 1.2).
        // Forward is horizontal, so 1.2 along it is past the 0.6 slab and the arrival spot is
        // outside the twin's passage.
        return to.base().add(to.forward().scale(dir * 1.2));
    }

    /** Whether an entity can be carried — alive, not mounted, not spectating,
     *  not a boss, and either a living entity or a dropped item. */
    public static boolean carries(Entity e) {
        // Riders and ridden entities are skipped, so a stack is never moved as a whole or split.
        if (!e.isAlive() || e.isPassenger() || e.isVehicle() || e.isSpectator()) return false;
        if (e.getType().is(ModTags.BOSSES)) return false;
        return e instanceof LivingEntity || e instanceof ItemEntity;
    }

    /**
     * Delivers an entity to the other mouth and puts it on reentry cooldown.
     *
     * <p>Players are teleported directly; other entities teleport within the
     * same level or go through {@code Entity.changeDimension} across levels.
     *
     * @return the carried entity, or null if the other level did not accept it
     */
    public static Entity carry(Entity e, ServerLevel toLevel, Vec3 dest) {
        // Rotation is read before moving, so the entity keeps its facing on arrival.
        float yaw = e.getYRot();
        float pitch = e.getXRot();
        Entity out = e;
        if (e instanceof ServerPlayer sp) {
            sp.teleportTo(toLevel, dest.x, dest.y, dest.z, yaw, pitch);
        } else if (e.level() == toLevel) {
            e.teleportTo(dest.x, dest.y, dest.z);
        } else {
            out = e.changeDimension(new DimensionTransition(
                    toLevel, dest, e.getDeltaMovement(), yaw, pitch,
                    DimensionTransition.DO_NOTHING));
            // No cooldown and no sound when the other level refused the entity.
            if (out == null) return null;
        }
        out.resetFallDistance();
        // Keyed by the UUID of the entity that arrived. The release time is counted on the
        // destination level's clock.
        REENTRY.put(out.getUUID(), toLevel.getGameTime() + RelicConfig.RING_REENTRY_TICKS.v());
        toLevel.playSound(null, BlockPos.containing(dest),
                RelicSounds.PORTAL_PASSA.get(), SoundSource.PLAYERS, 0.8F, 1.0F);
        return out;
    }

    /**
     * Draws the rings and moves entities through them each tick; expired
     * portals, or portals whose level is gone, are closed and removed.
     */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (PORTALS.isEmpty()) return;
        MinecraftServer server = event.getServer();
        // One clock, the overworld's, drives expiry and cooldowns for every pair, whatever
        // dimension its mouths are in.
        long now = server.overworld().getGameTime();
        double radius = RelicConfig.RING_PORTAL_RADIUS.v();

        for (Portal p : PORTALS) {
            ServerLevel la = server.getLevel(p.a().dimension());
            ServerLevel lb = server.getLevel(p.b().dimension());
            // A pair whose level is gone closes too. The closing effects play only in levels that
            // still exist.
            if (la == null || lb == null || now >= p.until()) {
                if (la != null) close(la, p.a());
                if (lb != null) close(lb, p.b());
                PORTALS.remove(p);
                continue;
            }
            draw(la, p.a(), now, radius);
            draw(lb, p.b(), now, radius);
            // Both directions are handled each tick. An entity sent a→b gets a cooldown and lands
            // off the slab, so the b→a pass in the same tick does not send it back.
            pass(la, p.a(), lb, p.b(), now, radius);
            pass(lb, p.b(), la, p.a(), now, radius);
        }
        // Expired cooldowns are pruned only after every pair has been handled.
        REENTRY.values().removeIf(t -> t < now);
    }

    /** Moves whoever in {@code level} crosses {@code from} to {@code to}. */
    private static void pass(ServerLevel level, Mouth from, ServerLevel toLevel, Mouth to,
                             long now, double radius) {
        // Cheap box prefilter. The 0.8 margin covers the 0.6 slab and body size, and inside()
        // makes the exact test.
        AABB box = new AABB(from.center(), from.center()).inflate(radius + 0.8);
        for (Entity e : level.getEntities((Entity) null, box, SlingPortals::carries)) {
            Long ready = REENTRY.get(e.getUUID());
            // Entities still on reentry cooldown are ignored until the stored time passes.
            if (ready != null && ready > now) continue;
            // The reference is the body's center, not the feet or the eyes.
            Vec3 middle = e.getBoundingBox().getCenter();
            if (!inside(from, middle, radius)) continue;
            // The previous tick's center tells which side the entity came from.
            Vec3 previous = new Vec3(e.xo, e.yo + e.getBbHeight() * 0.5, e.zo);
            carry(e, toLevel, exit(from, to, previous));
        }
    }

    /**
     * Draws the ring: flames rolling along the rim with orange dust on every
     * other point, and every third tick a few embers inside the contour.
     */
    private static void draw(ServerLevel level, Mouth mouth, long now, double radius) {
        // Forward is horizontal, so its cross with UP is never zero. The ring lies in the plane of
        // right and UP and faces forward.
        Vec3 right = mouth.forward().cross(UP).normalize();
        Vec3 c = mouth.center();
        DustParticleOptions dust = new DustParticleOptions(ORANGE, 1.1F);

        // Flame, rolling: points moving along the rim.
        double phase = now * 0.35;
        // 22 flame points on the rim; dust on the 11 even ones.
        int n = 22;
        for (int i = 0; i < n; i++) {
            double a = phase + (i * Math.PI * 2.0 / n);
            Vec3 radial = right.scale(Math.cos(a)).add(UP.scale(Math.sin(a)));
            Vec3 pos = c.add(radial.scale(radius));
            Vec3 tangent = right.scale(-Math.sin(a)).add(UP.scale(Math.cos(a)));
            // A count of 0 makes the offsets a direction, so each flame moves along the tangent at
            // speed 0.09.
            level.sendParticles(ParticleTypes.SMALL_FLAME,
                    pos.x, pos.y, pos.z, 0, tangent.x, tangent.y, tangent.z, 0.09);
            if (i % 2 == 0) {
                level.sendParticles(dust, pos.x, pos.y, pos.z, 1, 0, 0, 0, 0);
            }
        }

        // A few embers scattered inside the contour.
        if (now % 3L == 0L) {
            RandomSource r = level.getRandom();
            for (int i = 0; i < 3; i++) {
                double a = r.nextDouble() * Math.PI * 2.0;
                // The square root spreads points evenly over the disc's area. The factor 0.85
                // keeps them inside the rim.
                double d = Math.sqrt(r.nextDouble()) * radius * 0.85;
                Vec3 pos = c.add(right.scale(Math.cos(a) * d)).add(UP.scale(Math.sin(a) * d));
                level.sendParticles(ParticleTypes.REVERSE_PORTAL,
                        pos.x, pos.y, pos.z, 1, 0, 0, 0, 0.01);
            }
        }
    }

    /* ===== closing ===== */

    private static void close(ServerLevel level, Mouth mouth) {
        Vec3 c = mouth.center();
        level.sendParticles(ParticleTypes.SMOKE,
                c.x, c.y, c.z, 30, 0.6, 0.6, 0.6, 0.02);
        level.sendParticles(ParticleTypes.SMALL_FLAME,
                c.x, c.y, c.z, 20, 0.7, 0.7, 0.7, 0.05);
        level.playSound(null, BlockPos.containing(c),
                RelicSounds.PORTAL_FECHA.get(), SoundSource.PLAYERS, 0.8F, 1.0F);
    }

    /**
     * On stopping the server the static state is cleared, so no pair survives
     * into another world.
     */
    @SubscribeEvent
    public static void onStopped(ServerStoppedEvent event) {
        closeAll();
    }
}
