package dev.privera.witchroad;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Where mobs may stand in the boss rooms.
 *
 * <p>A position is legal when the mob is inside the room, it is not inside terrain or liquid,
 * and - if it cannot fly - it has floor.</p>
 */
public final class ArenaSpawns {

    private ArenaSpawns() {
    }

    /**
     * Can {@code type} stand with its centre at {@code pos}?
     *
     * @param needsFloor {@code false} for flyers
     */
    public static boolean valid(ServerLevel level, RoadLayout.Room room, EntityType<?> type, BlockPos pos, boolean needsFloor) {
        // Keep the mob's width clear of the room's walls.
        int margin = 1 + (int) Math.ceil(type.getWidth() / 2.0);
        int dx = Math.abs(pos.getX() - room.center().getX());
        int dz = Math.abs(pos.getZ() - room.center().getZ());
        if (dx > room.half() - margin + 1 || dz > room.half() - margin + 1) {
            return false;
        }
        // Feet must be strictly above the centre's Y, and the head no more than height above it.
        // The 0.01 absorbs float rounding of the entity height.
        if (pos.getY() <= room.center().getY()
                || pos.getY() + type.getHeight() > room.center().getY() + room.height() + 0.01) {
            return false;
        }
        // The box is centred on the block, matching where spawn and leash place the mob.
        AABB box = type.getSpawnAABB(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        if (!level.noCollision(box) || level.containsAnyLiquid(box)) {
            return false;
        }
        if (!needsFloor) {
            return true;
        }
        BlockPos below = pos.below();
        // The block below must offer a sturdy top face.
        return level.getBlockState(below).isFaceSturdy(level, below, Direction.UP);
    }

    /**
     * A spawn position in {@code room}: an expanding ring search around the wanted position
     * (clamped into the room), otherwise one around the room's centre; {@code null} if neither finds one.
     *
     * @param extra any further constraint the caller needs
     */
    public static BlockPos find(ServerLevel level, RoadLayout.Room room, EntityType<?> type, BlockPos preferred,
            boolean needsFloor, Predicate<BlockPos> extra) {
        BlockPos clamped = clamp(room, type, preferred);
        // extra is tested only on positions that already pass valid.
        BlockPos hit = search(level, room, type, clamped, needsFloor, extra);
        if (hit != null) {
            return hit;
        }
        // Used only when the first search finds nothing. It starts one block above the room
        // centre.
        return search(level, room, type, room.center().above(), needsFloor, extra);
    }

    public static BlockPos find(ServerLevel level, RoadLayout.Room room, EntityType<?> type, BlockPos preferred) {
        return find(level, room, type, preferred, true, p -> true);
    }

    private static BlockPos search(ServerLevel level, RoadLayout.Room room, EntityType<?> type, BlockPos from,
            boolean needsFloor, Predicate<BlockPos> extra) {
        // From any point in the room, a radius of twice half reaches every column of it.
        int max = room.half() * 2;
        for (int r = 0; r <= max; r++) {
            // same height first, then one up, one down, two up
            for (int dy : new int[]{0, 1, -1, 2}) {
                // All four heights are tried on a ring before the ring widens, so a nearer spot
                // one block up beats a farther one at the same height.
                for (int x = -r; x <= r; x++) {
                    for (int z = -r; z <= r; z++) {
                        // Only cells on the square ring at distance r are checked, since inner
                        // cells were covered by smaller radii.
                        if (Math.max(Math.abs(x), Math.abs(z)) != r) {
                            continue;
                        }
                        BlockPos p = from.offset(x, dy, z);
                        if (valid(level, room, type, p, needsFloor) && extra.test(p)) {
                            return p;
                        }
                    }
                }
            }
        }
        return null;
    }

    private static BlockPos clamp(RoadLayout.Room room, EntityType<?> type, BlockPos p) {
        // This is the same horizontal bound as in valid, so a clamped X and Z always pass its wall
        // check. Y is clamped between one above the centre and the highest feet level that leaves
        // room for ceil(height).
        int lim = room.half() - 1 - (int) Math.ceil(type.getWidth() / 2.0) + 1;
        int x = Math.max(room.center().getX() - lim, Math.min(room.center().getX() + lim, p.getX()));
        int z = Math.max(room.center().getZ() - lim, Math.min(room.center().getZ() + lim, p.getZ()));
        int y = Math.max(room.center().getY() + 1,
                Math.min(room.center().getY() + room.height() - (int) Math.ceil(type.getHeight()), p.getY()));
        return new BlockPos(x, y, z);
    }

    /**
     * Creates a mob at a legal spot in {@code room}, facing a random direction.
     * Callers that need a further constraint pass it as {@code extra}.
     */
    public static <T extends Mob> T spawn(ServerLevel level, RoadLayout.Room room, EntityType<T> type, BlockPos preferred,
            boolean needsFloor, Predicate<BlockPos> extra) {
        BlockPos at = find(level, room, type, preferred, needsFloor, extra);
        if (at == null) {
            return null;
        }
        // create can return null, in which case no entity is added.
        T mob = type.create(level);
        if (mob == null) {
            return null;
        }
        mob.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, level.random.nextFloat() * 360.0F, 0.0F);
        // The mob is finalised before it is added, as an EVENT spawn with no group data.
        mob.finalizeSpawn(level, level.getCurrentDifficultyAt(at), MobSpawnType.EVENT, null);
        level.addFreshEntity(mob);
        return mob;
    }

    public static <T extends Mob> T spawn(ServerLevel level, RoadLayout.Room room, EntityType<T> type, BlockPos preferred) {
        return spawn(level, room, type, preferred, true, p -> true);
    }

    /** Is the entity still in its room and not stuck in terrain? */
    public static boolean inside(ServerLevel level, RoadLayout.Room room, Entity e) {
        // Deflating by 0.05 keeps a mob that is merely touching a wall from counting as stuck.
        return room.containsLoose(e.position()) && level.noCollision(e, e.getBoundingBox().deflate(0.05));
    }

    /**
     * Puts a mob that left the room back inside it.
     *
     * @return {@code true} when the mob had escaped and was moved
     */
    public static boolean leash(ServerLevel level, RoadLayout.Room room, Mob mob) {
        if (!mob.isAlive() || inside(level, room, mob)) {
            return false;
        }
        // A no-gravity mob is treated as a flyer and needs no floor.
        boolean flies = mob.isNoGravity();
        BlockPos at = find(level, room, mob.getType(), mob.blockPosition(), !flies, p -> true);
        if (at == null) {
            return false;
        }
        mob.teleportTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5);
        // Clearing velocity and the current path keeps the mob from carrying straight on back out.
        mob.setDeltaMovement(Vec3.ZERO);
        mob.getNavigation().stop();
        return true;
    }
}
