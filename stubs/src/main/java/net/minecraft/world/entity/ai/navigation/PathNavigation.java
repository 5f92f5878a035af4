// Host stand-in, not the real PathNavigation: only what the mod calls, written from its calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Navigation without pathfinding: it steers the mob's move control straight at the goal (an
 * entity is followed where it goes), jumping when blocked, until the mob is there.
 */
public class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    private Vec3 goal;
    private Entity goalEntity;
    protected double speedModifier;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    public boolean moveTo(double x, double y, double z, double speedModifier) {
        goal = new Vec3(x, y, z);
        goalEntity = null;
        this.speedModifier = speedModifier;
        return true;
    }

    public boolean moveTo(Entity entity, double speedModifier) {
        goal = entity.position();
        goalEntity = entity;
        this.speedModifier = speedModifier;
        return true;
    }

    public void setSpeedModifier(double speedModifier) {
        this.speedModifier = speedModifier;
    }

    public boolean isDone() {
        return goal == null;
    }

    public void stop() {
        goal = null;
        goalEntity = null;
    }

    public void tick() {
        if (goal == null) return;
        if (goalEntity != null) {
            if (goalEntity.isRemoved()) {
                stop();
                return;
            }
            goal = goalEntity.position();
        }
        double dx = goal.x - mob.getX(), dz = goal.z - mob.getZ(), dy = goal.y - mob.getY();
        double reach = Math.max(0.5, mob.getBbWidth() / 2.0);
        if (dx * dx + dz * dz < reach * reach && Math.abs(dy) < 1.0) {
            stop();
            return;
        }
        mob.getMoveControl().setWantedPosition(goal.x, goal.y, goal.z, speedModifier);
        if (mob.horizontalCollision && mob.onGround()) mob.getJumpControl().jump();
    }
}
