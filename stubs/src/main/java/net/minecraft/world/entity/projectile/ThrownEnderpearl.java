// Host stand-in, not the real ThrownEnderpearl: a thrown ender pearl, as the mod's teleport listeners rely on it.
package net.minecraft.world.entity.projectile;

import java.util.Set;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.EventHooks;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;

/**
 * Flies as a throwable; where it lands it takes its owner (off any mount): a player after
 * EntityTeleportEvent.EnderPearl, unless cancelled, hurt by the event's fall damage; then it is gone.
 */
public class ThrownEnderpearl extends ThrowableItemProjectile {
    public ThrownEnderpearl(EntityType<? extends ThrownEnderpearl> type, Level level) {
        super(type, level);
    }

    public ThrownEnderpearl(Level level, LivingEntity shooter) {
        super(EntityType.ENDER_PEARL, shooter, level);
    }

    @Override
    protected Item getDefaultItem() {
        return Items.ENDER_PEARL;
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        result.getEntity().hurt(damageSources().thrown(this, getOwner()), 0.0F);
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        if (!(level() instanceof ServerLevel level) || isRemoved()) return;
        Entity owner = getOwner();
        if (owner != null && owner.isAlive()) {
            if (owner.isPassenger()) owner.unRide();
            if (owner instanceof ServerPlayer player) {
                EntityTeleportEvent.EnderPearl event = EventHooks.onEnderPearlLand(player, getX(), getY(), getZ(), 5.0F);
                if (!event.isCanceled()) {
                    teleport(level, owner, event.getTarget());
                    owner.hurt(damageSources().fall(), event.getAttackDamage());
                }
            } else {
                teleport(level, owner, position());
            }
        }
        discard();
    }

    private static void teleport(ServerLevel level, Entity owner, Vec3 to) {
        owner.teleportTo(level, to.x, to.y, to.z, Set.of(), owner.getYRot(), owner.getXRot());
        owner.resetFallDistance();
    }
}
