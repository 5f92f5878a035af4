// Host stand-in, not the real EntityTeleportEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event.entity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/** Posted before an entity teleports (commands, ender pearls, chorus fruit); cancel to stay. */
public class EntityTeleportEvent extends EntityEvent implements net.neoforged.bus.api.ICancellableEvent {
    private final double targetX;
    private final double targetY;
    private final double targetZ;

    public EntityTeleportEvent(Entity entity, double targetX, double targetY, double targetZ) {
        super(entity);
        this.targetX = targetX;
        this.targetY = targetY;
        this.targetZ = targetZ;
    }

    public double getTargetX() {
        return targetX;
    }

    public double getTargetY() {
        return targetY;
    }

    public double getTargetZ() {
        return targetZ;
    }

    public Vec3 getTarget() {
        return new Vec3(targetX, targetY, targetZ);
    }

    /** An enderman's (or shulker's) own teleport. Minimal member the server part's EventHooks posts. */
    public static class EnderEntity extends EntityTeleportEvent {
        public EnderEntity(LivingEntity entity, double targetX, double targetY, double targetZ) {
            super(entity, targetX, targetY, targetZ);
        }
    }

    /** A chorus fruit's random teleport. */
    public static class ChorusFruit extends EntityTeleportEvent {
        public ChorusFruit(LivingEntity entity, double targetX, double targetY, double targetZ) {
            super(entity, targetX, targetY, targetZ);
        }
    }

    /** A thrown ender pearl landing. */
    public static class EnderPearl extends EntityTeleportEvent {
        private final ServerPlayer player;
        private final float attackDamage;

        public EnderPearl(ServerPlayer entity, double targetX, double targetY, double targetZ, float attackDamage) {
            super(entity, targetX, targetY, targetZ);
            this.player = entity;
            this.attackDamage = attackDamage;
        }

        public ServerPlayer getPlayer() {
            return player;
        }

        /** The fall damage the landing deals the player. */
        public float getAttackDamage() {
            return attackDamage;
        }
    }

    /** The /spreadplayers command. */
    public static class SpreadPlayersCommand extends EntityTeleportEvent {
        public SpreadPlayersCommand(Entity entity, double targetX, double targetY, double targetZ) {
            super(entity, targetX, targetY, targetZ);
        }
    }

    /** The /tp and /teleport commands. */
    public static class TeleportCommand extends EntityTeleportEvent {
        public TeleportCommand(Entity entity, double targetX, double targetY, double targetZ) {
            super(entity, targetX, targetY, targetZ);
        }
    }
}
