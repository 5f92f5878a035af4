// Host stand-in, not the real ProjectileImpactEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.HitResult;

/** Posted when a projectile hits something; cancelling lets it fly on. */
public class ProjectileImpactEvent extends EntityEvent implements net.neoforged.bus.api.ICancellableEvent {
    private final HitResult ray;
    private final Projectile projectile;

    public ProjectileImpactEvent(Projectile projectile, HitResult ray) {
        super(projectile);
        this.ray = ray;
        this.projectile = projectile;
    }

    public HitResult getRayTraceResult() {
        return ray;
    }

    public Projectile getProjectile() {
        return projectile;
    }
}
