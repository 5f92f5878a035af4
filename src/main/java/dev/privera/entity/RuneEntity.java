/*
 * A stationary rune that waits on a synced fuse and then explodes once on the server. The
 * positional constructor takes owner, power and fuse from config, and withFuse and withPower can
 * override them afterward. On each server tick it sends particles at fixed intervals. When
 * tickCount reaches the fuse it sends a ring particle, explodes with rune damage credited to the
 * owner if that owner is loaded, and discards itself. Owner, power and fuse are saved and restored
 * with the entity.
 */
package dev.privera.entity;

import dev.privera.config.PriveraConfig;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModDamageTypes;
import dev.privera.registry.ModParticles;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** Runa — entidade parada, sem IA, que solta partículas e EXPLODE quando o fuse acaba. A explosão usa o dano de runa
 * ({@link ModDamageTypes#RUNA}) atribuído ao dono, sem destruir blocos. */
public class RuneEntity extends Entity {
    /**
     * Holds the tick age at which the rune detonates. It is compared against tickCount and never
     * counted down, and it is synced so clients can read fuse().
     */
    private static final EntityDataAccessor<Integer> FUSE =
            SynchedEntityData.defineId(RuneEntity.class, EntityDataSerializers.INT);

    private UUID ownerId; // quem a conjurou (pode ser null)
    private float power = 2.0F; // potência da explosão

    public RuneEntity(EntityType<? extends RuneEntity> type, Level level) {
        super(type, level);
        this.noPhysics = true; // sem colisão com blocos
    }

    /**
     * A null owner gives an ownerless rune, whose explosion is then caused by the rune itself.
     */
    public RuneEntity(Level level, Entity owner, double x, double y, double z) {
        this(ModEntities.RUNA.get(), level);
        this.ownerId = owner == null ? null : owner.getUUID();
        this.power = (float) PriveraConfig.MOB_RUNE_POWER.v();
        this.entityData.set(FUSE, PriveraConfig.MOB_RUNE_FUSE.v());
        setPos(x, y, z);
    }

    /**
     * The default of 30 applies to runes built through the type constructor until config, withFuse
     * or save data replace it.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) { builder.define(FUSE, 30); }

    public int fuse() { return entityData.get(FUSE); }
    /**
     * Because the fuse is compared with tickCount, setting it at or below the current age makes
     * the rune explode on its next server tick.
     */
    public RuneEntity withFuse(int ticks) { entityData.set(FUSE, ticks); return this; }
    public RuneEntity withPower(float power) { this.power = power; return this; }

    @Override
    public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel l)) return;
        // The two cadences overlap: at tickCount 12 both the enchant burst (every 4 ticks) and the
        // rune glyph (every 3 ticks) are sent.
        if (tickCount % 4 == 0) { // partículas de feitiço
            l.sendParticles(ParticleTypes.ENCHANT, getX(), getY() + 0.2, getZ(), 4, 0.5, 0.05, 0.5, 0.2);
        }
        if (tickCount % 3 == 0) {
            l.sendParticles(MagicParticleOptions.of(ModParticles.RUNA, 0xFF4A3A, 1.0F), getX(), getY() + 0.1, getZ(), 1, getBbWidth() * 0.35, 0.02, getBbWidth() * 0.35, 0.0);
        }

        if (tickCount >= fuse()) {
            l.sendParticles(MagicParticleOptions.of(ModParticles.ANEL, 0xFF4A3A, 2.2F), getX(), getY() + 0.1, getZ(), 1, 0.0, 0.0, 0.0, 0.0);
            // The lookup returns null when the owner is not loaded in this level, so the rune
            // itself becomes the exploding entity.
            Entity causer = ownerId == null ? null : l.getEntity(ownerId);
            l.explode(causer != null ? causer : this,
                    ModDamageTypes.source(l, ModDamageTypes.RUNA, this, causer),
                    null, getX(), getY() + 0.1, getZ(), power, false, Level.ExplosionInteraction.NONE);
            // Discarding in the same tick as the explosion ensures it fires only once.
            discard();
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.hasUUID("owner")) ownerId = tag.getUUID("owner");
        // An absent key reads as 0.
        this.power = tag.getFloat("power");
        this.entityData.set(FUSE, tag.getInt("fuse"));
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        if (ownerId != null) tag.putUUID("owner", ownerId);
        tag.putFloat("power", power);
        tag.putInt("fuse", fuse());
    }
}
