// Host stand-in, not the real TraceableEntity: only what the mod calls, written from its calls.
package net.minecraft.world.entity;

/** An entity made by another: a projectile's shooter, a summon's caster. */
public interface TraceableEntity {
    Entity getOwner();
}
