/*
 * Stationary hovering boss that summons rings of minions, then consumes them one at a time to
 * heal. aiStep drives everything on tick counters once a target exists: spawnWave records each
 * minion's UUID in souls, absorb and liveSouls look those UUIDs up in the level, and die discards
 * whatever is still found. The souls list and the wave counter are the shared state, and both are
 * written to and read back from the entity's saved data so that a reload keeps the same minions.
 */
package dev.privera.entity.boss;

import dev.privera.config.PriveraConfig;
import dev.privera.entity.ModEntities;
import dev.privera.entity.mob.DrainedWitch;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Coro de Salém — chefe imóvel que invoca ondas de condenados ao redor
 * e absorve as almas soltas uma a uma. */
public class ChoirCore extends BossBase {

    public static final int WAVE_RADIUS = 9;

    /**
     * UUIDs of summoned minions, added by spawnWave, removed by absorb and cleared on death or
     * load.
     */
    private final List<UUID> souls = new ArrayList<>();
    /**
     * Wave count, raised before each wave is sized, so later waves are larger and their rings are
     * rotated.
     */
    private int waves;

    public ChoirCore(EntityType<? extends ChoirCore> type, Level level) {
        super(type, level, BossEvent.BossBarColor.RED);
        // Together with the zeroed motion in aiStep, this keeps the boss hovering in place.
        setNoGravity(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 600.0)
                .add(Attributes.ATTACK_DAMAGE, 6.0)
                .add(Attributes.MOVEMENT_SPEED, 0.0)
                .add(Attributes.FOLLOW_RANGE, 32.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.ARMOR, 6.0);
    }

    @Override protected int configHealth() { return PriveraConfig.BOSS_CORO_HP.v(); }
    @Override protected int configDamage() { return PriveraConfig.BOSS_CORO_DAMAGE.v(); }

    @Override
    protected void registerGoals() {
        this.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Player.class, false));
    }

    @Override public boolean isPushable() { return false; }

    public int waves() { return waves; }
    /**
     * Returns the live list itself, so callers that change it change the boss's tracking.
     */
    public List<UUID> souls() { return souls; }

    /** Invoca uma nova onda: condenados/espectros num anel ao redor do coro. */
    public List<Mob> spawnWave(ServerLevel level) {
        waves++;
        List<Mob> out = new ArrayList<>();
        // For example, a base of 4, the first wave (waves 1) and a factor of 1.0 from strength()
        // give ceil(5.0) = 5 minions.
        int count = (int) Math.ceil((PriveraConfig.BOSS_CORO_WAVE_BASE.v() + waves) * strength());

        for (int i = 0; i < count; i++) {
            // Minions are spaced evenly around the circle, and adding waves in radians turns each
            // new ring relative to the last.
            double a = (Math.PI * 2 * i / count) + waves;
            BlockPos at = BlockPos.containing(
                    getX() + Math.cos(a) * WAVE_RADIUS,
                    getY(),
                    getZ() + Math.sin(a) * WAVE_RADIUS);
            // Types alternate by index, so an odd count gives one more CONDENADO than
            // ESPECTRO_DE_SALEM.
            EntityType<? extends Mob> type = (i % 2 == 0)
                    ? ModEntities.CONDENADO.get()
                    : ModEntities.ESPECTRO_DE_SALEM.get();
            Mob m = type.spawn(level, at, MobSpawnType.MOB_SUMMONED);
            // A failed spawn is skipped, so the list returned can hold fewer than count mobs.
            if (m != null) {
                m.setPersistenceRequired();
                if (getTarget() != null) {
                    m.setTarget(getTarget());
                }
                souls.add(m.getUUID());
                out.add(m);
            }
        }
        telegraph();
        return out;
    }

    /** Absorve a alma viva mais próxima dentro do raio e cura. */
    public Mob absorb(ServerLevel level) {
        Mob soul = null;
        // The search starts at the squared radius, so only souls within the radius qualify, and
        // each closer match tightens the bound.
        double best = PriveraConfig.BOSS_CORO_ABSORB_RADIUS.v() * PriveraConfig.BOSS_CORO_ABSORB_RADIUS.v();
        for (UUID u : souls) {
            Entity e = level.getEntity(u);
            if (e instanceof Mob m && m.isAlive() && m.distanceToSqr(this) <= best) {
                best = m.distanceToSqr(this);
                soul = m;
            }
        }
        if (soul == null) {
            return null;
        }

        Vec3 from = soul.position().add(0, 1, 0);
        Vec3 to = position().add(0, 1, 0);
        // Eleven particles at fractions 0.0 to 1.0 trace a line from the soul to the core, one
        // block above each.
        for (int i = 0; i <= 10; i++) { // "sobe" partículas até o coro
            Vec3 p = from.lerp(to, i / 10.0);
            level.sendParticles(ParticleTypes.SOUL, p.x, p.y, p.z, 1, 0, 0, 0, 0);
        }
        // The UUID is dropped from tracking before discard, so the same soul cannot be absorbed
        // twice.
        souls.remove(soul.getUUID());
        soul.discard();
        heal(PriveraConfig.BOSS_CORO_ABSORB_HEAL.v());
        return soul;
    }

    @Override
    public void aiStep() {
        super.aiStep();
        setDeltaMovement(Vec3.ZERO); // imóvel no ar

        // Effects and attacks run only on the server and only while the boss is alive.
        if (!(level() instanceof ServerLevel sl) || isDeadOrDying()) {
            return;
        }

        if (tickCount % 20 == 0) {
            sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, getX(), getY(1.0), getZ(), 10, 0.6, 0.8, 0.6, 0.02);
        }

        if (getTarget() == null) {
            return;
        }

        // Because waves fire at remainder 20, the interval must be greater than 20 or no wave ever
        // spawns; the offset also keeps waves off the remainder-0 ticks used by absorb.
        if (tickCount % PriveraConfig.BOSS_CORO_WAVE_INTERVAL.v() == 20) {
            spawnWave(sl);
        }
        if (tickCount % PriveraConfig.BOSS_CORO_ABSORB_INTERVAL.v() == 0) {
            absorb(sl);
        }
        // Reusa a maldição da bruxa drenada contra o alvo visível.
        LivingEntity t = getTarget();
        // The target cannot be null here because of the early return above.
        if (tickCount % PriveraConfig.BOSS_CORO_CURSE_INTERVAL.v() == 0 && hasLineOfSight(t)) {
            DrainedWitch.throwCurse(this, t, 0xB03020);
        }
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        // Tracked minions are removed along with the boss, but only those the level can still
        // find.
        if (level() instanceof ServerLevel sl) {
            for (UUID u : souls) {
                Entity e = sl.getEntity(u);
                if (e != null) {
                    e.discard();
                }
            }
            souls.clear();
        }
    }

    /** Almas ainda vivas, da mais próxima para a mais distante. */
    public List<Mob> liveSouls(ServerLevel level) {
        List<Mob> out = new ArrayList<>();
        for (UUID u : souls) {
            if (level.getEntity(u) instanceof Mob m && m.isAlive()) {
                out.add(m);
            }
        }
        // Sorted by squared distance, nearest first.
        out.sort(Comparator.comparingDouble(m -> m.distanceToSqr(this)));
        return out;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        ListTag list = new ListTag();
        for (UUID u : souls) {
            // Each UUID is stored as an int-array tag, which is the type readAdditionalSaveData
            // filters on.
            list.add(NbtUtils.createUUID(u));
        }
        tag.put("souls", list);
        tag.putInt("waves", waves);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // Clearing first keeps a reload from duplicating entries already in the list.
        souls.clear();
        for (Tag t : tag.getList("souls", Tag.TAG_INT_ARRAY)) {
            souls.add(NbtUtils.loadUUID(t));
        }
        waves = tag.getInt("waves");
    }
}
