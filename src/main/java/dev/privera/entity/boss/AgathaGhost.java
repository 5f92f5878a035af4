/*
 * A floating boss whose server-side aiStep drives all of her behaviour. It first checks two health
 * thresholds, each once, and each summons a ring of drained witches. It then holds her still while
 * she is paralyzed, and otherwise drifts her toward a point above her target while throwing curses
 * and starting drain channels on tick intervals. While the channel counter is positive she stays
 * still, and every 20 ticks after the warning lead drainPulse takes essence from nearby awakened
 * witches and heals her. A damaging hit from a charged MagicBolt during the channel calls
 * interrupt, which zeroes the counter and paralyzes her. Only the two phase flags are written to
 * NBT here.
 */
package dev.privera.entity.boss;

import dev.privera.config.PriveraConfig;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.effect.ModEffects;
import dev.privera.entity.ModEntities;
import dev.privera.entity.mob.DrainedWitch;
import dev.privera.entity.projectile.MagicBolt;
import dev.privera.registry.ModSounds;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Floating boss that drains essence from nearby awakened witches while channeling
 * (she stands still), summons drained witches at health thresholds and throws curses.
 * Can be interrupted by a charged MagicBolt while she channels.
 */
public class AgathaGhost extends BossBase {
    /**
     * Remaining ticks of the drain channel; any positive value means she is channeling; aiStep
     * lowers it by one per tick and interrupt sets it to zero.
     */
    private int channel;
    /**
     * Set the first time health reaches the phase threshold, so the summon wave fires once instead
     * of on every later tick.
     */
    private boolean phase2;
    private boolean phase3;

    public AgathaGhost(EntityType<? extends AgathaGhost> type, Level level) {
        super(type, level, BossEvent.BossBarColor.PURPLE);
        // With gravity off, her only motion is the delta movement that aiStep sets, so she hovers.
        setNoGravity(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 450)
                .add(Attributes.ATTACK_DAMAGE, 8)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.FOLLOW_RANGE, 40)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.6);
    }

    @Override
    protected int configHealth() {
        return PriveraConfig.BOSS_AGATHA_HP.v();
    }

    @Override
    protected int configDamage() {
        return PriveraConfig.BOSS_AGATHA_DAMAGE.v();
    }

    protected void registerGoals() {
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 24f));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, false));
    }

    public boolean isChanneling() {
        return channel > 0;
    }

    public boolean isPhase2() {
        return phase2;
    }

    /** Starts the essence drain channel (telegraphed, then interruptible). */
    public void startDrain() {
        // Starts at the full drain length; aiStep measures time elapsed as this length minus
        // channel to decide when pulses may begin.
        channel = PriveraConfig.BOSS_AGATHA_DRAIN_TICKS.v();
        telegraph();
    }

    /** Drains essence from every awakened witch in range; heals by twice the total and returns the total drained. */
    public float drainPulse(ServerLevel level) {
        float total = 0;
        // Compares squared distances: a radius of 8 means players with distanceToSqr up to 64.
        for (ServerPlayer p : level.getPlayers(pl -> pl.isAlive() && !pl.isSpectator()
                && pl.distanceToSqr(this) <= PriveraConfig.BOSS_AGATHA_DRAIN_RADIUS.v()
                        * PriveraConfig.BOSS_AGATHA_DRAIN_RADIUS.v())) {
            WitchData data = Witch.get(p);
            if (!data.isAwakened()) continue;
            // Capped by both the witch's essence and the configured drain, e.g. essence 3 with
            // drain 5 takes 3 and leaves 0; a witch with no essence gives 0 and is skipped.
            float take = Math.min(data.getEssence(), PriveraConfig.BOSS_AGATHA_DRAIN.v());
            if (take <= 0) continue;
            data.setEssence(data.getEssence() - take);
            // Pushes the lowered essence to that player's client after each change.
            Witch.sync(p);
            total += take;
            level.sendParticles(ParticleTypes.SOUL, p.getX(), p.getY() + 1, p.getZ(), 6, 0.3, 0.5, 0.3, 0.02);
        }
        // Heals twice the total drained, e.g. two witches losing 5 each gives total 10 and heals
        // 20.
        if (total > 0) heal(total * 2f);
        return total;
    }

    /** Cancels the channel and briefly paralyzes her. */
    public void interrupt() {
        channel = 0;
        // Forty ticks of paralysis: aiStep zeroes her motion while it lasts, and BossBase discards
        // any special that comes due in that time.
        addEffect(new MobEffectInstance(ModEffects.PARALISADO, 40, 0));
        if (level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.EXPLOSION, getX(), getY(1), getZ(), 1, 0, 0, 0, 0);
            // Shows the interruption on the action bar of every player within 30 blocks.
            for (ServerPlayer p : sl.getPlayers(pl -> pl.distanceToSqr(this) < 30 * 30))
                p.displayClientMessage(Component.translatable("road.privera.agatha_interrupted"), true);
        }
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        boolean hurt = super.hurt(source, amount);
        // Fires only when super.hurt accepted the damage; the direct entity is the bolt itself,
        // not whoever shot it.
        if (hurt && isChanneling() && source.getDirectEntity() instanceof MagicBolt bolt && bolt.isCharged())
            interrupt();
        return hurt;
    }

    private void summonDrained(ServerLevel sl, LivingEntity target) {
        telegraph();
        for (int i = 0; i < PriveraConfig.BOSS_AGATHA_SUMMONS.v(); i++) {
            // Spaces the spawns evenly on a 3-block ring, e.g. 4 summons at 0°, 90°, 180° and 270°
            // give offsets (3,0), (0,3), (-3,0), (0,-3) after the int casts truncate.
            double a = (i * Math.PI * 2) / PriveraConfig.BOSS_AGATHA_SUMMONS.v();
            Mob spawn = ModEntities.BRUXA_DRENADA.get().spawn(sl,
                    blockPosition().offset((int) (Math.cos(a) * 3), 0, (int) (Math.sin(a) * 3)),
                    MobSpawnType.MOB_SUMMONED);
            // The spawn can return null, and target may be null if she has none yet.
            if (spawn != null && target != null) spawn.setTarget(target);
        }
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // All logic below is server-only and stops once she is dying.
        if (!(level() instanceof ServerLevel sl) || isDeadOrDying()) return;
        LivingEntity target = getTarget();

        // Example: with max health 450 and a threshold of 0.5, the first wave comes at 225 health
        // or less.
        if (!phase2 && getHealth() <= getMaxHealth() * (float) PriveraConfig.BOSS_PHASE_THRESHOLD.v()) {
            phase2 = true;
            summonDrained(sl, target);
        }

        // If one hit crosses both thresholds, both waves spawn in the same tick.
        if (!phase3 && getHealth() <= getMaxHealth() * (float) PriveraConfig.BOSS_AGATHA_PHASE3.v()) {
            phase3 = true; // a second wave of the drained
            summonDrained(sl, target);
        }

        // Returning here also skips the channel countdown below, so a channel paralyzed by another
        // source resumes when the effect ends.
        if (isParalyzed()) { setDeltaMovement(Vec3.ZERO); return; }

        if (target != null && !isChanneling()) {
            // Aims 2.5 blocks above the target; beyond 3 blocks (lengthSqr over 9) speed becomes
            // 0.8 times the old speed plus 0.05 toward the goal, and nearer it is damped by 0.7.
            Vec3 want = target.position().add(0, 2.5, 0);
            Vec3 dir = want.subtract(position());
            if (dir.lengthSqr() > 9) setDeltaMovement(getDeltaMovement().scale(0.8).add(dir.normalize().scale(0.05)));
            else setDeltaMovement(getDeltaMovement().scale(0.7));
            getLookControl().setLookAt(target);
            // Curses and new drains only happen with a target and while not already channeling,
            // both keyed to the entity's own tick count.
            if (tickCount % PriveraConfig.BOSS_AGATHA_CURSE_INTERVAL.v() == 0)
                DrainedWitch.throwCurse(this, target, 0x7A3FC0); // dark curse
            // A channel started here is handled by the block below in the same tick.
            if (tickCount % PriveraConfig.BOSS_AGATHA_DRAIN_INTERVAL.v() == 0) startDrain();
        }

        if (isChanneling()) {
            setDeltaMovement(Vec3.ZERO);
            sl.sendParticles(ParticleTypes.WITCH, getX(), getY(1), getZ(), 8, 1.2, 1.2, 1.2, 0.05);
            // pulses only after the warning lead has passed
            if (channel % 20 == 0
                    && PriveraConfig.BOSS_AGATHA_DRAIN_TICKS.v() - channel >= PriveraConfig.BOSS_WARNING_LEAD.v()) {
                // Example: with 100 drain ticks and a lead of 40, pulses fall at channel 60, 40
                // and 20, giving three pulses.
                drainPulse(sl);
                // sound of the drain pulse
                sl.playSound(null, blockPosition(), ModSounds.DRENAR.get(),
                        SoundSource.HOSTILE, 1.5f, 0.6f);
            }
            // Lowered after the pulse check, so the first channel tick sees the full value; at 0
            // the channel ends.
            channel--;
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Persisting the flags keeps a reload from replaying summon waves that already happened.
        tag.putBoolean("phase2", phase2);
        tag.putBoolean("phase3", phase3);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        phase2 = tag.getBoolean("phase2");
        phase3 = tag.getBoolean("phase3");
    }
}
