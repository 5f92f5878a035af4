/*
 * Implements bosses of one type, each told apart by a Power stored as a synced integer so clients
 * see the same value. On each server tick, aiStep steers VOO bosses toward a point above their
 * target. Every BOSS_SALEM_POWER_INTERVAL ticks it runs the action tied to the power, and CEGUEIRA
 * and FOGO also act on melee hits through doHurtTarget. Specters summoned by INVOCACAO carry
 * SUMMON_TAG, which liveSummons counts against the cap and dissolveSummons removes once no other
 * living boss of this class is near one that dies. onSiblingFallen stacks a damage and speed
 * modifier per fallen sibling.
 */
package dev.privera.entity.boss;

import dev.privera.Privera;
import dev.privera.config.PriveraConfig;
import dev.privera.entity.GeoAnims;
import dev.privera.entity.ModEntities;
import dev.privera.entity.mob.DrainedWitch;
import dev.privera.entity.mob.SalemSpecter;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Um dos sete de Salem: cada um usa um {@link Power}; conforme os irmãos caem, os restantes ganham buff. */
public class SalemSeven extends BossBase {

    /**
     * POWER and the "power" NBT key both store a constant's ordinal, so reordering constants
     * changes which power existing saves load.
     */
    public enum Power { CEGUEIRA, VOO, INVOCACAO, FOGO, VELOCIDADE, ESCUDO, CORRENTE }

    /**
     * Synced power ordinal, which power() maps back to a constant.
     */
    private static final EntityDataAccessor<Integer> POWER =
            SynchedEntityData.defineId(SalemSeven.class, EntityDataSerializers.INT);

    /**
     * Count of sibling deaths recorded by onSiblingFallen, saved under "fallen".
     */
    private int fallenSiblings;

    public SalemSeven(EntityType<? extends SalemSeven> type, Level level) { super(type, level, BossEvent.BossBarColor.WHITE); }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                // vida/dano definidos em runtime via {@link #applyConfig} (ver {@link BossBase#applyConfig}).
                .add(Attributes.MAX_HEALTH, 50.0).add(Attributes.ATTACK_DAMAGE, 6.0)
                .add(Attributes.MOVEMENT_SPEED, 0.28).add(Attributes.FOLLOW_RANGE, 40.0)
                .add(Attributes.ARMOR, 4.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(POWER, 0);
    }

    /**
     * floorMod keeps any stored integer in range. For example, 9 maps to 2 (INVOCACAO) and -1 maps
     * to 6 (CORRENTE).
     */
    public Power power() { return Power.values()[Math.floorMod(entityData.get(POWER), Power.values().length)]; }
    public void setPower(Power power) {
        this.entityData.set(POWER, power.ordinal());
        // Only VOO disables gravity, and switching away from VOO turns gravity back on.
        this.setNoGravity(power == Power.VOO);
    }

    @Override protected int configHealth() { return PriveraConfig.BOSS_SALEM_HP.v(); }
    @Override protected int configDamage() { return PriveraConfig.BOSS_SALEM_DAMAGE.v(); }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.10D, true));
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 16.0F));
        // Retaliates against attackers, except other SalemSeven, so their hits on each other do
        // not start in-fighting.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this, SalemSeven.class));
        // Targeting players does not require line of sight (the false flag).
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, false));
    }

    /**
     * Removes each player who comes into view from bossEvent instead of calling the base method.
     */
    @Override
    public void startSeenByPlayer(ServerPlayer player) { bossEvent.removePlayer(player); } // sem barra de chefe

    // ---------- invocações vinculadas ----------

    /** Quantas invocações de Salem seguem vivas num raio de 32 blocos (para o teto {@code BOSS_SALEM_SUMMON_CAP}). */
    public static int liveSummons(ServerLevel level, Vec3 at) {
        // The box reaches 32 blocks from the point on each axis, and only living specters carrying
        // SUMMON_TAG count.
        return level.getEntitiesOfClass(SalemSpecter.class, new AABB(at, at).inflate(32),
                m -> m.isAlive() && m.getPersistentData().getBoolean(SUMMON_TAG)).size();
    }

    /**
     * With a cap of 4, three live summons nearby return true and four return false.
     */
    public boolean canSummon(ServerLevel level) { return liveSummons(level, position()) < PriveraConfig.BOSS_SALEM_SUMMON_CAP.v(); }

    /** Dissolve as invocações vinculadas a Salem num raio de 32 blocos. */
    public static void dissolveSummons(ServerLevel level, Vec3 at) {
        // Unlike liveSummons, this also catches tagged specters that are not alive, discarding
        // each one with a soul burst.
        for (SalemSpecter m : level.getEntitiesOfClass(SalemSpecter.class, new AABB(at, at).inflate(32), m -> m.getPersistentData().getBoolean(SUMMON_TAG))) {
            level.sendParticles(ParticleTypes.SOUL, m.getX(), m.getY(1.0), m.getZ(), 8, 0.3, 0.5, 0.3, 0.02);
            m.discard();
        }
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        if (level() instanceof ServerLevel sl) {
            // Dissolve as invocações somente quando não resta nenhum outro dos sete vivo por perto.
            boolean allSevenDead = sl.getEntitiesOfClass(SalemSeven.class, getBoundingBox().inflate(40),
                    s -> s != this && s.isAlive()).isEmpty();
            // The survivor check looks 40 blocks around this boss's box, while the dissolve radius
            // is 32 around its position.
            if (allSevenDead) dissolveSummons(sl, position());
        }
    }

    // ---------- irmãos caídos ----------

    public int fallenSiblings() { return fallenSiblings; }

    /** Além do ajuste da base, aplica a velocidade configurada. */
    @Override
    public void applyConfig(double strength) {
        // The base adjustment runs first, then the movement speed base is set to BOSS_SALEM_SPEED,
        // with strength playing no part in it.
        super.applyConfig(strength);
        AttributeInstance speed = getAttribute(Attributes.MOVEMENT_SPEED);
        if (speed != null) speed.setBaseValue(dev.privera.config.PriveraConfig.BOSS_SALEM_SPEED.v());
    }

    /** Cada irmão caído soma {@code BOSS_SALEM_BUFF} ao multiplicador de dano e velocidade. */
    public void onSiblingFallen() {
        fallenSiblings++;
        double buff = PriveraConfig.BOSS_SALEM_BUFF.v() * fallenSiblings;
        for (Holder<Attribute> attr : List.of(Attributes.ATTACK_DAMAGE, Attributes.MOVEMENT_SPEED)) {
            AttributeInstance inst = getAttribute(attr);
            if (inst == null) continue;
            // The modifier is removed and re-added under one id, so the bonus is replaced rather
            // than stacked. A buff of 0.1 with three fallen siblings gives 0.3, that is +30% of
            // base damage and speed.
            inst.removeModifier(Privera.id("salem_buff"));
            inst.addPermanentModifier(new AttributeModifier(Privera.id("salem_buff"), buff, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
        }
        // chamas de alma anunciam o buff.
        if (level() instanceof ServerLevel sl) sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, getX(), getY(1.0), getZ(), 20, 0.4, 0.6, 0.4, 0.02);
    }

    @Override
    public boolean doHurtTarget(Entity target) {
        boolean hit = super.doHurtTarget(target);
        // Side effects apply only when the hit landed on a living entity: CEGUEIRA blinds for 60
        // ticks, and FOGO sets the target on fire for 5 seconds.
        if (hit && target instanceof LivingEntity l) {
            if (power() == Power.CEGUEIRA) l.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 60), this);
            else if (power() == Power.FOGO) l.igniteForSeconds(5);
        }
        return hit;
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (!(level() instanceof ServerLevel sl) || isDeadOrDying()) return;
        LivingEntity target = getTarget();

        // Runs before the paralysis check, so a VOO boss keeps drifting toward a point 3 blocks
        // above its target even while paralyzed. Each tick, its velocity decays by 0.8 and gains
        // 0.06 toward that point.
        if (power() == Power.VOO && target != null) {
            Vec3 want = target.position().add(0, 3, 0);
            setDeltaMovement(getDeltaMovement().scale(0.8).add(want.subtract(position()).normalize().scale(0.06)));
        }

        if (target == null || isParalyzed()) return;
        // Powers fire on ticks that are multiples of the interval, so the interval must be
        // positive because zero makes the modulo throw.
        if (tickCount % PriveraConfig.BOSS_SALEM_POWER_INTERVAL.v() != 0) return;
        switch (power()) {
            // CEGUEIRA and FOGO only show particles here; their effect is applied in doHurtTarget.
            case CEGUEIRA -> sl.sendParticles(ParticleTypes.SQUID_INK, getX(), getY(1.0), getZ(), 20, 0.5, 0.8, 0.5, 0.02);
            // lança a mesma maldição da DrainedWitch.
            case VOO -> special(() -> { if (getTarget() != null) DrainedWitch.throwCurse(this, getTarget(), DrainedWitch.CURSE_COLOR); });
            case INVOCACAO -> special(() -> {
                // Summons up to two specters per cast, checking the cap again before each. They
                // appear at x -1 and x +1, one block along z, and a null spawn is skipped.
                for (int i = 0; i < 2 && canSummon(sl); i++) {
                    Mob m = ModEntities.ESPECTRO_DE_SALEM.get().spawn(sl, blockPosition().offset(i * 2 - 1, 0, 1), MobSpawnType.MOB_SUMMONED);
                    // Tagging makes the specter count toward the cap and lets dissolveSummons
                    // remove it.
                    if (m != null) { m.getPersistentData().putBoolean(SUMMON_TAG, true); m.setTarget(getTarget()); }
                }
            });
            case FOGO -> sl.sendParticles(ParticleTypes.FLAME, getX(), getY(1.0), getZ(), 20, 0.5, 0.8, 0.5, 0.02);
            // Speed II (amplifier 1) for 100 ticks.
            case VELOCIDADE -> addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 100, 1));
            case ESCUDO -> special(() -> {
                AttributeInstance maxAbs = getAttribute(Attributes.MAX_ABSORPTION);
                // The max absorption base is raised to at least 10 first, so the absorption set
                // next can reach 10. A larger existing absorption amount is kept.
                if (maxAbs != null && maxAbs.getBaseValue() < 10.0) maxAbs.setBaseValue(10.0);
                setAbsorptionAmount(Math.max(getAbsorptionAmount(), 10.0f));
            });
            case CORRENTE -> special(() -> {
                LivingEntity t = getTarget();
                if (t == null) return;
                // Unit vector from target to boss scaled by 1.2, whose x and z are used along with
                // 0.3 upward. hurtMarked makes the server send the new velocity to clients.
                Vec3 pull = position().subtract(t.position()).normalize().scale(1.2);
                t.push(pull.x, 0.3, pull.z);
                t.hurtMarked = true;
            });
        }

        // animação de conjuração
        GeoAnims.cast(this);
    }

    // ---------- NBT ----------

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Stores the raw synced integer. Reading it back normalizes it with floorMod and goes
        // through setPower, so the VOO no-gravity flag is restored as well.
        tag.putInt("power", entityData.get(POWER));
        tag.putInt("fallen", fallenSiblings);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        setPower(Power.values()[Math.floorMod(tag.getInt("power"), Power.values().length)]);
        this.fallenSiblings = tag.getInt("fallen");
    }

    /** Marca os espectros invocados por Salem. */
    public static final String SUMMON_TAG = "privera_salem_summon";
}
