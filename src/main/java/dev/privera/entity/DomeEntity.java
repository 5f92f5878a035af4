/*
 * Spherical ward that absorbs damage from a synced pool and bursts when the pool runs dry or its
 * lifetime ends. Radius and pool are synced entity data so clients can read them, while the owner
 * id and lifetime stay on the server and in the save data. Callers check contains and protects,
 * then call absorb, which calls burstAndVanish once the pool reaches about zero. The burst knocks
 * unprotected living entities outward and discards the dome. Server-side ticks draw rim particles
 * every 10 ticks and enforce the lifetime.
 */
package dev.privera.entity;

import dev.privera.ability.TargetRules;
import dev.privera.ability.fx.SpellFx;
import dev.privera.config.PriveraConfig;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModParticles;
import dev.privera.registry.ModSounds;
import dev.privera.specialty.Specialty;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/** Domo de proteção esférico. Absorve dano até esgotar a reserva (pool) e
 *  então estoura, empurrando para fora quem não é protegido; ao fim do tempo
 *  de vida também estoura. Dono e aliados são protegidos. Partículas mágicas
 *  azuis marcam a borda. */
public class DomeEntity extends Entity {
    private static final EntityDataAccessor<Float> RADIUS =
            SynchedEntityData.defineId(DomeEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> POOL =
            SynchedEntityData.defineId(DomeEntity.class, EntityDataSerializers.FLOAT);

    private UUID ownerId;
    /**
     * 200 ticks (10 seconds) unless the constructor or the save data sets another value.
     */
    private int lifetime = 200;

    public DomeEntity(EntityType<? extends DomeEntity> type, Level level) {
        super(type, level);
        // No collision with blocks or entities; the dome is just a marker with a sphere.
        this.noPhysics = true;
    }

    public DomeEntity(Level level, Entity owner,
                      float radius, float pool, int lifetimeTicks) {
        this(ModEntities.DOMO.get(), level);
        // A null owner leaves ownerId null, which makes protects treat every player as protected.
        this.ownerId = owner == null ? null : owner.getUUID();
        this.lifetime = lifetimeTicks;
        entityData.set(RADIUS, radius);
        entityData.set(POOL, pool);
        // Placed at the owner's feet; contains raises the sphere's centre by half the radius.
        if (owner != null) this.setPos(owner.getX(), owner.getY(), owner.getZ());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder b) {
        b.define(RADIUS, 4f);
        b.define(POOL, 30f);
    }

    public float radius() { return entityData.get(RADIUS); }
    public float pool() { return entityData.get(POOL); }
    public UUID ownerId() { return ownerId; }

    /** Entidade dentro da esfera (centro a meia altura do raio). */
    public boolean contains(Entity e) {
        // The centre sits half a radius above the origin; with radius 4 it is 2 blocks up, so the
        // sphere reaches 2 blocks below the origin.
        return e.distanceToSqr(getX(), getY() + radius() * 0.5, getZ())
                <= radius() * radius();
    }

    /** Se o domo protege a entidade: dono e aliados dele sim, mobs hostis não.
     *  Servidor apenas. */
    public boolean protects(LivingEntity e) {
        if (!(level() instanceof ServerLevel sl)) return false;
        // This check comes before the owner test, so an Enemy is never protected, not even as
        // owner.
        if (e instanceof Enemy) return false; // mob hostil sempre bate
        if (ownerId != null && e.getUUID().equals(ownerId)) return true; // dono atravessa a própria bolha
        // If the owner is offline or unknown, the lookup yields null and every player counts as
        // protected.
        Player owner = ownerId == null ? null
                : sl.getPlayerByUUID(ownerId);
        if (e instanceof Player p)
            return owner == null || p == owner || TargetRules.isFriend(owner, p);
        // Any other living entity that is neither hostile nor a player, such as an animal, is
        // shielded.
        return true; // demais entidades: protegidas
    }

    /** Absorve dano da reserva. Se esgotou, ESTOURA sozinho.
     *  Retorna o quanto foi absorvido. */
    public float absorb(float amount) {
        // With a pool of 30, a hit of 12 takes 12 and leaves 18; a later hit of 25 takes only 18,
        // empties the pool and bursts, and the caller keeps the other 7.
        float left = pool();
        float taken = Math.min(left, amount);
        entityData.set(POOL, left - taken);
        // The small threshold absorbs leftover float residue, which could otherwise keep the dome
        // alive.
        if (pool() <= 0.001f) burstAndVanish();
        return taken;
    }

    /** Estoura: empurra quem não é protegido PARA FORA do centro + onda de
     *  partículas e som. Retorna quantos foram empurrados. */
    public int burstAndVanish() {
        int n = 0;
        // The isRemoved check stops a second burst from pushing entities again; discard still runs
        // everywhere.
        if (!isRemoved() && level() instanceof ServerLevel sl) {
            float r = radius();
            Vec3 c = new Vec3(getX(), getY() + r * 0.5, getZ());
            double s = PriveraConfig.PROT_DOMO_BURST_STRENGTH.v();
            for (LivingEntity e : sl.getEntitiesOfClass(
                    LivingEntity.class, getBoundingBox().inflate(r + 1.5))) {
                if (protects(e) || e.distanceToSqr(c) > (r + 1.5) * (r + 1.5)) continue;
                // Only horizontal push here; the lift is a fixed 0.35.
                Vec3 away = e.position().subtract(c).multiply(1, 0, 1);
                // An entity exactly at the centre gets pushed along +x, since a zero vector cannot
                // be normalized.
                away = away.lengthSqr() < 1.0E-4 ? new Vec3(1, 0, 0)
                        : away.normalize();
                e.push(away.x * s, 0.35, away.z * s);
                // Marks the velocity change so it gets sent to clients.
                e.hurtMarked = true;
                n++;
            }
            SpellFx.burst(sl, position(),
                    Specialty.PROTECTION,
                    Specialty.PROTECTION.color(), r, null);
            SpellFx.send(sl, MagicParticleOptions.of(
                    ModParticles.FAISCA,
                    Specialty.PROTECTION.color(), 1.3f),
                    c.x, c.y, c.z, 16, r * 0.5, r * 0.4, r * 0.5, 0.2);
            sl.playSound(null, blockPosition(), ModSounds.ESCUDO.get(),
                    SoundSource.PLAYERS, 1.2f, 0.6f);
        }
        discard();
        return n;
    }

    @Override
    public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel sl)) return;
        // tickCount is restored from the save data, so lifetime keeps counting across reloads.
        if (tickCount > lifetime) { burstAndVanish(); return; }
        // borda: partículas mágicas azuis esparsas na superfície da esfera
        if (tickCount % 10 == 0) {
            float r = radius();
            // 16 random points every 10 ticks; picking both angles uniformly crowds points toward
            // the poles, and the vertical extent is squashed by 0.9.
            for (int i = 0; i < 16; i++) {
                double a = random.nextDouble() * Math.PI * 2;
                double b = random.nextDouble() * Math.PI;
                double x = getX() + r * Math.sin(b) * Math.cos(a);
                double y = getY() + r * 0.5 + r * Math.cos(b) * 0.9;
                double z = getZ() + r * Math.sin(b) * Math.sin(a);
                sl.sendParticles(new MagicParticleOptions(
                        new Vector3f(0.19f, 0.72f, 0.78f), 1.2f),
                        x, y, z, 1, 0, 0, 0, 0);
            }
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag t) {
        if (t.hasUUID("owner")) ownerId = t.getUUID("owner");
        // A missing lifetime key reads as 0, so such a dome bursts on its first server tick.
        lifetime = t.getInt("lifetime");
        tickCount = t.getInt("age");
        entityData.set(RADIUS, t.getFloat("radius"));
        entityData.set(POOL, t.getFloat("pool"));
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag t) {
        if (ownerId != null) t.putUUID("owner", ownerId);
        t.putInt("lifetime", lifetime);
        t.putInt("age", tickCount);
        t.putFloat("radius", radius());
        t.putFloat("pool", pool());
    }
}
