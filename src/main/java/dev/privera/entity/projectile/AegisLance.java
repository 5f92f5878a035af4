/*
 * A straight-flying projectile that damages living entities and can pass through several of them.
 * The combat constructor stores owner, damage and pierce count and turns a range in blocks into a
 * lifetime in ticks; shootAlong then sets a fixed speed. Each server tick sweeps the movement for
 * hits, looping so several targets on one stretch can be struck, and discards the lance once its
 * lifetime runs out; on both sides the lance then moves itself by its full velocity. The hit set
 * shared by canHitEntity and onHitEntity stops one entity being struck twice.
 */
package dev.privera.entity.projectile;

import dev.privera.ability.TargetRules;
import dev.privera.ability.divination.OlharParalisanteAbility;
import dev.privera.ability.fx.SpellFx;
import dev.privera.config.PriveraConfig;
import dev.privera.effect.ModEffects;
import dev.privera.entity.ModEntities;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModParticles;
import dev.privera.registry.ModSounds;
import dev.privera.specialty.Specialty;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.EventHooks;

/**
 * Lança de Égide (Proteção): agulha de energia em TRAJETÓRIA RETA, sem gravidade.
 * Atravessa até {@link #pierceLeft} alvos extras e para na primeira superfície.
 * Cada acerto causa {@link #damage} de dano mágico; o primeiro também prende o
 * alvo ({@link ModEffects#PARALISADO}).
 */
public class AegisLance extends Projectile {

    /** Velocidade de cruzeiro (blocos/tick). */
    public static final double SPEED = 2.2;

    private float damage;
    private int pierceLeft;
    /**
     * The 12-tick default applies only when built from the entity type alone; the range
     * constructor and save loading replace it.
     */
    private int maxAge = 12;
    private boolean pinned;
    /**
     * Entity ids already struck, filled by onHitEntity and checked by canHitEntity.
     */
    private final Set<Integer> hit = new HashSet<>();

    public AegisLance(EntityType<? extends AegisLance> type, Level level) {
        super(type, level);
    }

    public AegisLance(Level level, LivingEntity owner, float damage, int pierce, int range) {
        this(ModEntities.LANCA.get(), level);
        setOwner(owner);
        this.damage = damage;
        this.pierceLeft = pierce;
        // alcance em blocos → tempo de voo
        this.maxAge = (int) Math.ceil(range / SPEED) + 1;
        // Starts just below the owner's eyes.
        setPos(owner.getX(), owner.getEyeY() - 0.15, owner.getZ());
    }

    public float damage() {
        return damage;
    }

    /** Lança reta ao longo de {@code dir} (normalizado aqui). */
    public void shootAlong(Vec3 dir) {
        // Normalizing makes speed always 2.2 per tick whatever the length of dir.
        setDeltaMovement(dir.normalize().scale(SPEED));
        ProjectileUtil.rotateTowardsMovement(this, 1.0F);
        // Copying the new rotation into the previous-rotation fields stops the first rendered
        // frame from turning in from the old angle.
        yRotO = getYRot();
        xRotO = getXRot();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected double getDefaultGravity() {
        return 0;
    }

    @Override
    public void tick() {
        super.tick();

        if (!level().isClientSide) {
            HitResult hr = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
            // onProjectileImpact returns true when the impact is cancelled, which ends the sweep
            // without hitting.
            while (hr.getType() != HitResult.Type.MISS && !EventHooks.onProjectileImpact(this, hr)) {
                hitTargetOrDeflectSelf(hr);
                // A pierced target is now in hit, so the rest of this tick's path is swept again
                // for the next one.
                if (isRemoved() || !(hr instanceof EntityHitResult ehr) || !hit.contains(ehr.getEntity().getId())) break;
                hr = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
            }
            // The lifetime check runs after hits so a lance can still strike on its last tick.
            if (this.tickCount > maxAge) discard();
        }

        // raio: mantém a trajetória reta (ignora gravidade)
        Vec3 m = getDeltaMovement();
        // Position advances by the whole velocity on both client and server, so both follow the
        // same straight line.
        setPos(getX() + m.x, getY() + m.y, getZ() + m.z);
        ProjectileUtil.rotateTowardsMovement(this, 1.0F);

        if (level().isClientSide) {
            // Client only: two sparks trail behind each tick, an arc every second tick and a hex
            // every third.
            int c = Specialty.PROTECTION.color();
            for (int i = 0; i < 2; i++) {
                level().addParticle(MagicParticleOptions.of(ModParticles.FAISCA, c, 0.9F),
                        getX() - m.x * i * 0.3, getY() - m.y * i * 0.3, getZ() - m.z * i * 0.3, 0, 0, 0);
            }
            if (this.tickCount % 2 == 0) {
                level().addParticle(MagicParticleOptions.of(ModParticles.ARCO, c, 0.8F),
                        getX(), getY(), getZ(),
                        (random.nextDouble() - 0.5) * 1.2 - m.x * 0.7,
                        (random.nextDouble() - 0.5) * 1.2 - m.y * 0.7,
                        (random.nextDouble() - 0.5) * 1.2 - m.z * 0.7);
            }
            if (this.tickCount % 3 == 0) {
                level().addParticle(MagicParticleOptions.of(ModParticles.HEXA, c, 0.9F),
                        getX() - m.x * 0.5, getY() - m.y * 0.5, getZ() - m.z * 0.5, 0, 0, 0);
            }
        }
    }

    @Override
    protected boolean canHitEntity(Entity target) {
        // Only living entities not yet struck; when the owner is a server player, TargetRules also
        // decides who may be hit.
        return super.canHitEntity(target)
                && !hit.contains(target.getId())
                && target instanceof LivingEntity
                && (!(getOwner() instanceof ServerPlayer sp) || TargetRules.canAffect(sp, target, false));
    }

    @Override
    protected void onHitEntity(EntityHitResult hitResult) {
        if (!(hitResult.getEntity() instanceof LivingEntity target)) return;
        if (!(this.level() instanceof ServerLevel sl)) return;
        // Recorded before damage so the tick loop can tell this target was pierced and sweep on
        // past it.
        hit.add(target.getId());
        Entity owner = getOwner();
        // Clearing invulnerability frames lets the hit land even on a target hurt moments ago.
        target.invulnerableTime = 0; // atravessa com certeza
        target.hurt(sl.damageSources().indirectMagic(this, owner), this.damage);
        if (!pinned) {
            pinned = true;
            int ticks = PriveraConfig.PROT_LANCA_PIN_TICKS.v();
            // Bosses get a third of the pin time, by integer division: 60 ticks becomes 20.
            if (OlharParalisanteAbility.isBoss(target)) ticks /= 3;
            target.addEffect(new MobEffectInstance(ModEffects.PARALISADO, ticks, 0, false, true), owner);
        }
        Vec3 at = hitResult.getLocation();
        SpellFx.send(sl, MagicParticleOptions.of(ModParticles.ANEL, Specialty.PROTECTION.color(), 1.2F),
                at.x, at.y, at.z, 1, 0, 0, 0, 0);
        SpellFx.impact(sl, at, Specialty.PROTECTION, Specialty.PROTECTION.color(), 1.2F, owner);
        sl.playSound(null, target.blockPosition(), ModSounds.ESCUDO.get(), SoundSource.PLAYERS, 1.0f, 1.8f);
        // Post-decrement, so pierce 2 allows three hits: 2 then 1 keep flying, 0 discards on the
        // third.
        if (pierceLeft-- <= 0) discard();
    }

    @Override
    protected void onHitBlock(BlockHitResult hitResult) {
        // Any block ends the flight, after the impact effect is sent on the server.
        super.onHitBlock(hitResult);
        if (this.level() instanceof ServerLevel sl) {
            Vec3 at = hitResult.getLocation();
            SpellFx.impact(sl, at, Specialty.PROTECTION, Specialty.PROTECTION.color(), 0.9F, getOwner());
        }
        discard();
    }

    @Override
    public boolean isPickable() {
        // Not pickable, so it cannot be targeted or struck itself.
        return false;
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        // Rendered only within 64 blocks, comparing squared distances.
        return distance < 64D * 64D;
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // These keys mirror addAdditionalSaveData; the hit set and pinned flag are not saved.
        damage = tag.getFloat("damage");
        pierceLeft = tag.getInt("pierce");
        maxAge = tag.getInt("max_age");
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putFloat("damage", damage);
        tag.putInt("pierce", pierceLeft);
        tag.putInt("max_age", maxAge);
    }
}
