/*
 * Keeps living entities inside a circular area for a fixed number of ticks. The server spawns the
 * circle with an owner, radius, lifetime and burn rate, then registers victims through trap().
 * Each tick, tick() pulls escaping victims back, burns them once a second if a burn rate is set,
 * deletes their projectiles at the edge and emits rune particles, until the lifetime runs out. A
 * static map from victim UUID to circle lets outgoingFactor() find a victim's circle without
 * scanning entities. remove() clears this circle's entries from that map.
 */
package dev.privera.entity;

import dev.privera.ability.MagicDamage;
import dev.privera.ability.fx.SpellFx;
import dev.privera.config.HexConfig;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModDamageTypes;
import dev.privera.registry.ModParticles;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Círculo Invertido: prende entidades dentro do raio. Quem tenta sair é
 * puxado de volta, projéteis dos presos somem na borda, o dano dos presos em
 * alvos fora do círculo é multiplicado por um fator de config e, se
 * configurado, os presos queimam a cada segundo.
 */
public class InvertedCircle extends Entity implements Decal {
    /**
     * Kept in synched entity data so client copies read the same radius through radius() and
     * decalRadius(). The other fields exist only on the server and in the save tag.
     */
    private static final EntityDataAccessor<Float> RADIUS =
            SynchedEntityData.defineId(InvertedCircle.class, EntityDataSerializers.FLOAT);
    /**
     * Shared by every circle in every level and keyed by victim UUID, so an entity maps to at most
     * one circle: the last one that trapped it. Entries can go stale, and of() removes them when
     * it reads one.
     */
    private static final Map<UUID, InvertedCircle> TRAPPED = new ConcurrentHashMap<>();

    private UUID ownerId;
    /**
     * Per-circle victim list. The contains() check in trap() keeps it free of duplicates. Dead or
     * unloaded victims are skipped in tick() but never dropped from it.
     */
    private final List<UUID> trapped = new ArrayList<>();
    /**
     * Counted in ticks against tickCount. The default of 60 only applies until the spawning
     * constructor or readAdditionalSaveData overwrites it.
     */
    private int lifetime = 60;
    private float burnPerSecond;

    /**
     * Used by the entity type factory when loading or on the client. noPhysics keeps the circle
     * from colliding with or being pushed by the world.
     */
    public InvertedCircle(EntityType<? extends InvertedCircle> type, Level level) {
        super(type, level);
        this.noPhysics = true;
    }

    /**
     * Stores the owner only by UUID, so the owner is looked up again for every burn and may be
     * absent by then.
     */
    public InvertedCircle(Level level, ServerPlayer owner, Vec3 center, float radius, int lifetime, float burnPerSecond) {
        this(ModEntities.CIRCULO_INVERTIDO.get(), level);
        this.ownerId = owner.getUUID();
        this.lifetime = lifetime;
        this.burnPerSecond = burnPerSecond;
        this.entityData.set(RADIUS, radius);
        setPos(center.x, center.y, center.z);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // A circle built through the type factory shows 2.5 until the constructor or loaded save
        // data sets the real radius.
        builder.define(RADIUS, 2.5f);
    }

    public float radius() {
        return this.entityData.get(RADIUS);
    }

    @Override
    public float decalRadius() {
        return radius();
    }

    public int lifetime() {
        return lifetime;
    }

    /**
     * Always re-points the global map to this circle, even when another circle had already trapped
     * the same entity. That older circle's of() check then fails, because the map no longer names
     * it.
     */
    public void trap(LivingEntity e) {
        if (!trapped.contains(e.getUUID())) {
            trapped.add(e.getUUID());
        }
        TRAPPED.put(e.getUUID(), this);
    }

    public boolean isTrapped(Entity e) {
        return trapped.contains(e.getUUID());
    }

    /**
     * Uses horizontal distance only, so height never matters, and compares squares to avoid a
     * square root. Example with radius 2.5 and an offset of (1.5, 2): 2.25 + 4 = 6.25 <= 6.25, so
     * a point on the line counts as inside.
     */
    public boolean inside(Vec3 p) {
        double dx = p.x - getX();
        double dz = p.z - getZ();
        return (dx * dx + dz * dz) <= radius() * radius();
    }

    /** O círculo inverso que prende esta entidade, ou null se solto/expirado. */
    public static InvertedCircle of(Entity e) {
        // An entry is stale when its circle has been removed or no longer lists the entity. Such
        // an entry is deleted here, so callers never get a dead circle.
        InvertedCircle c = TRAPPED.get(e.getUUID());
        if (c != null && (c.isRemoved() || !c.isTrapped(e))) {
            TRAPPED.remove(e.getUUID());
            return null;
        }
        return c;
    }

    @Override
    public void tick() {
        super.tick();
        // All trapping, damage and particles run only on the server. Clients just tick the base
        // entity.
        if (!(level() instanceof ServerLevel sl)) {
            return;
        }
        // tickCount is saved as age, so a reloaded circle keeps counting its lifetime.
        // discard() leads to remove(), which clears the map entries.
        if (tickCount > lifetime) {
            // The final ring particle is sized at half the radius.
            SpellFx.send(sl, MagicParticleOptions.of(ModParticles.ANEL, Specialty.PROTECTION.colorVector(),
                            radius() * 0.5f),
                    getX(), getY() + 0.05, getZ(), 1, 0, 0, 0, 0);
            discard();
            return;
        }
        double r = radius();
        Vec3 center = position();
        // Presos perto da borda são empurrados para dentro; quem já passou dela volta para dentro.
        for (UUID id : List.copyOf(trapped)) {
            Entity e = sl.getEntity(id);
            if (e instanceof LivingEntity living && living.isAlive()) {
                Vec3 p = living.position();
                double dx = p.x - center.x;
                double dz = p.z - center.z;
                double dist = Math.sqrt(dx * dx + dz * dz);
                // Example with r = 2.5: the pull starts beyond 2.1 and the snap starts beyond 2.8.
                // At dist 3.0 with dx = 3 and dz = 0, k = 1.9 / 3.0 = 0.633, so the victim lands
                // 1.9 blocks from the center on the same bearing.
                if (dist > r - 0.4) {
                    // Normal para dentro: (-dx, -dz) normalizado.
                    Vec3 in = new Vec3(-dx, 0, -dz).normalize();
                    if (dist > r + 0.3) {
                        // Hard snap to just inside the boundary.
                        double k = (r - 0.6) / Math.max(0.001, dist);
                        Vec3 to = new Vec3(center.x + dx * k, p.y, center.z + dz * k);
                        if (living instanceof ServerPlayer sp) {
                            // Players go through teleportTo so the server also corrects the
                            // client's position. Other entities are moved with setPos.
                            sp.teleportTo(to.x, to.y, to.z);
                        } else {
                            living.setPos(to.x, to.y, to.z);
                        }
                    }
                    // Puxa para dentro, mantendo a velocidade vertical.
                    living.setDeltaMovement(in.scale(0.25).add(0, living.getDeltaMovement().y, 0));
                    // Marks the entity so the new velocity is sent to the client instead of being
                    // overridden by client-side movement.
                    living.hurtMarked = true;
                    if (living instanceof Mob mob) {
                        // Stops the current path so the mob's navigation does not walk it straight
                        // back out.
                        mob.getNavigation().stop();
                    }
                    if (tickCount % 4 == 0) {
                        // center - in*r is the point on the boundary in the victim's direction, so
                        // the sparks appear on the wall it pushed against.
                        SpellFx.send(sl, MagicParticleOptions.of(ModParticles.HEXA,
                                Specialty.PROTECTION.colorVector(), 1.0f), center.x - in.x * r,
                                p.y + 0.6, center.z - in.z * r, 2, 0.1, 0.4, 0.1, 0.0);
                    }
                }
                // tickCount % 20 gives one hit per second. If the owner is unloaded, the damage
                // source is built with a null owner.
                if (burnPerSecond > 0 && tickCount % 20 == 0) {
                    Entity owner = ownerId == null ? null : sl.getEntity(ownerId);
                    MagicDamage.hurt(living, ModDamageTypes.source(sl, ModDamageTypes.FEITICO, this, owner),
                            burnPerSecond);
                    sl.sendParticles(ParticleTypes.FLAME, living.getX(), living.getY(0.3), living.getZ(), 4,
                            0.25, 0.2, 0.25, 0.01);
                }
            }
        }
        // Projéteis dos aprisionados que tentam atravessar para fora
        // morrem na linha do círculo, soltando faíscas.
        AABB box = new AABB(center, center).inflate(r + 2, 3, r + 2);
        for (Projectile proj : sl.getEntitiesOfClass(Projectile.class, box,
                pr -> pr.getOwner() != null && isTrapped(pr.getOwner()))) {
            // Tests where the projectile will be next tick, so it is removed before it crosses,
            // not after.
            if (!inside(proj.position().add(proj.getDeltaMovement()))) {
                SpellFx.send(sl, MagicParticleOptions.of(ModParticles.FAISCA,
                                Specialty.PROTECTION.colorVector(), 1.0f),
                        proj.getX(), proj.getY(), proj.getZ(), 6, 0.1, 0.1, 0.1, 0.05);
                proj.discard();
            }
        }
        // Runas orbitando a borda.
        if (tickCount % 5 == 0) {
            // The angle advances 0.21 rad per tick, so 1.05 rad between 5-tick emissions. The
            // three runes sit 120 degrees apart.
            double a = (tickCount * 0.21) % (Math.PI * 2);
            for (int i = 0; i < 3; i++) {
                double ang = a + i * Math.PI * 2 / 3;
                SpellFx.send(sl, MagicParticleOptions.of(ModParticles.HEXA,
                                Specialty.PROTECTION.colorVector(), 1.2f),
                        center.x + Math.cos(ang) * r, center.y + 0.1, center.z + Math.sin(ang) * r,
                        1, 0.0, 0.3, 0.0, 0.0);
            }
        }
    }

    /**
     * Fator aplicado ao dano de {@code attacker} em {@code victim}: o valor de
     * config se o atacante está preso num círculo inverso e a vítima NÃO está
     * dentro dele; senão 1.
     */
    public static float outgoingFactor(Entity attacker, Entity victim) {
        // Goes through of(), so a stale map entry yields factor 1 and is cleared as a side effect.
        InvertedCircle c = of(attacker);
        if (c != null && !c.inside(victim.position())) {
            return (float) HexConfig.CIRCULO_OUT_DAMAGE_FACTOR.v();
        }
        return 1.0f;
    }

    @Override
    public void remove(RemovalReason reason) {
        for (UUID id : trapped) {
            // The two-argument remove only deletes entries still pointing at this circle, so
            // victims that a newer circle has re-trapped keep their entry.
            TRAPPED.remove(id, this);
        }
        super.remove(reason);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.hasUUID("owner")) {
            ownerId = tag.getUUID("owner");
        }
        lifetime = tag.getInt("lifetime");
        tickCount = tag.getInt("age");
        burnPerSecond = tag.getFloat("burn");
        // A tag without "radius" gives 0, since NBT getters default missing numbers to zero.
        entityData.set(RADIUS, tag.getFloat("radius"));
        trapped.clear();
        // TAG_INT_ARRAY matches the int-array form that NbtUtils.createUUID writes in
        // addAdditionalSaveData.
        for (Tag t : tag.getList("trapped", Tag.TAG_INT_ARRAY)) {
            trapped.add(NbtUtils.loadUUID(t));
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        if (ownerId != null) {
            tag.putUUID("owner", ownerId);
        }
        tag.putInt("lifetime", lifetime);
        tag.putInt("age", tickCount);
        tag.putFloat("burn", burnPerSecond);
        tag.putFloat("radius", radius());
        ListTag list = new ListTag();
        for (UUID id : trapped) {
            list.add(NbtUtils.createUUID(id));
        }
        tag.put("trapped", list);
    }
}
