// Host stand-in, not the real DefaultRandomPos: only what the mod calls, written from its calls.
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Random walk targets around a mob: a random spot within the horizontal radius (optionally in a
 * cone towards or away from a point), settled on the first air block over a non-air one within
 * the vertical range; null when ten tries find no such spot.
 */
public class DefaultRandomPos {
    public static Vec3 getPos(PathfinderMob mob, int radius, int vertical) {
        return find(mob, radius, vertical, null, Math.PI);
    }

    public static Vec3 getPosTowards(PathfinderMob mob, int radius, int vertical, Vec3 towards, double maxAngle) {
        return find(mob, radius, vertical, towards.subtract(mob.position()), maxAngle);
    }

    public static Vec3 getPosAway(PathfinderMob mob, int radius, int vertical, Vec3 awayFrom) {
        return find(mob, radius, vertical, mob.position().subtract(awayFrom), Math.PI / 2);
    }

    private static Vec3 find(PathfinderMob mob, int radius, int vertical, Vec3 direction, double maxAngle) {
        Level level = mob.level();
        for (int attempt = 0; attempt < 10; attempt++) {
            double base = direction == null ? 0.0 : Math.atan2(direction.z, direction.x);
            double angle = base + (mob.getRandom().nextDouble() * 2.0 - 1.0) * maxAngle;
            double distance = Math.sqrt(mob.getRandom().nextDouble()) * radius;
            BlockPos pos = BlockPos.containing(mob.getX() + Math.cos(angle) * distance, mob.getY(), mob.getZ() + Math.sin(angle) * distance);
            for (int dy = 0; dy <= vertical; dy++) {
                for (BlockPos p : new BlockPos[] {pos.above(dy), pos.below(dy)}) {
                    if (level.getBlockState(p).isAir() && !level.getBlockState(p.below()).isAir()) return Vec3.atBottomCenterOf(p);
                }
            }
        }
        return null;
    }
}
