package dev.privera.entity.projectile;

import dev.privera.ability.TargetRules;
import dev.privera.ability.base.RajadaLogic;
import dev.privera.ability.fx.SpellFx;
import dev.privera.ability.fx.SpellLook;
import dev.privera.cauldron.FlaskEnchanting;
import dev.privera.config.PriveraConfig;
import dev.privera.config.VisualConfig;
import dev.privera.data.Witch;
import dev.privera.entity.ModEntities;
import dev.privera.network.ClientBridge;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModParticles;
import dev.privera.specialty.Specialty;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.EventHooks;

import org.joml.Vector3f;

/**
 * The base Rajada bolt: a glowing orb flying in a straight line at constant speed. Its
 * {@code range} is converted to a lifetime at spawn, so this entity is purely ballistic:
 * <ul>
 *   <li>impact = damage through {@link RajadaLogic};</li>
 *   <li>pierce = the bolt keeps flying through the target;</li>
 *   <li>ricochet = a new bolt carrying the remaining bounces is aimed at the
 *       <em>nearest</em> valid living target within {@code ricochetRange}.</li>
 * </ul>
 */
public class MagicBolt extends Projectile {
    private static final EntityDataAccessor<Integer> COLOR = SynchedEntityData.defineId(MagicBolt.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> CHARGED = SynchedEntityData.defineId(MagicBolt.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Float> BRILLIANCE = SynchedEntityData.defineId(MagicBolt.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Integer> SPECIALTY = SynchedEntityData.defineId(MagicBolt.class, EntityDataSerializers.INT);
    /** True when the shot was flung from the hand — drives the hand→crosshair pull. */
    private static final EntityDataAccessor<Boolean> FROM_HAND = SynchedEntityData.defineId(MagicBolt.class, EntityDataSerializers.BOOLEAN);

    private float damage;
    private int ricochetsLeft;
    private int pierceLeft;
    private int maxAge = 20;
    /** Radius (blocks) searched for the next ricochet target. */
    private int ricochetRange = 8;
    /** True for a bolt spawned by a ricochet — it does not start at the caster's eye. */
    private boolean bounced;
    /**
     * Entity ids already struck. canHitEntity skips them, so a piercing bolt never hits the same
     * target twice. The set is copied into each ricochet bolt so a bounce never returns to an
     * earlier victim.
     */
    private final Set<Integer> hit = new HashSet<>();

    public MagicBolt(EntityType<? extends MagicBolt> type, Level level) {
        super(type, level);
        this.noPhysics = false;
    }

    /**
     * Builds a fresh bolt at the owner's eye. The range in blocks becomes maxAge, and the bolt is
     * discarded once tickCount passes it. For example, range 24 at speed 1.5 gives ceil(16) + 1 =
     * 17 ticks.
     */
    public MagicBolt(Level level, LivingEntity owner, float damage, int color, boolean charged,
                     int ricochets, int pierce, int range, int ricochetRange) {
        this(ModEntities.MAGIC_BOLT.get(), level);
        setOwner(owner);
        this.damage = damage;
        this.ricochetsLeft = ricochets;
        this.pierceLeft = pierce;
        // Straight-line flier ⇒ range converts to a lifetime (+1 tick).
        this.maxAge = (int) Math.ceil(range / PriveraConfig.RAJADA_SPEED.v()) + 1;
        this.ricochetRange = ricochetRange;

        entityData.set(COLOR, color);
        entityData.set(CHARGED, charged);
        if (owner instanceof Player player) {
            // Snapshot the caster's specialty so the bolt can dress its trail/impact with the
            // themed shape — read client-side.
            setSpecialty(Witch.get(player).getSpecialty());
        }
        // Born just below the eyes — flies straight from there; the apparent pull from the
        // hand is {@link #visualOffset}.
        setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // Defaults: white, uncharged, full brilliance (glowScale 1.3), no specialty (-1 reads back
        // as null) and not hand-flung.
        builder.define(COLOR, 0xFFFFFF);
        builder.define(CHARGED, false);
        builder.define(BRILLIANCE, 1f);
        builder.define(SPECIALTY, -1);
        builder.define(FROM_HAND, false);
    }

    /** True for a hand-flung shot — these snap toward the crosshair in {@link #visualOffset}. */
    public boolean isFromHand() {
        return entityData.get(FROM_HAND);
    }

    public void setFromHand(boolean fromHand) {
        entityData.set(FROM_HAND, fromHand);
    }

    public Specialty getSpecialty() {
        int i = entityData.get(SPECIALTY);
        // Any out-of-range index, including the -1 default, yields null rather than throwing.
        return i >= 0 && i < Specialty.values().length ? Specialty.values()[i] : null;
    }

    public void setSpecialty(Specialty specialty) {
        // Null is stored as -1 so it round-trips through getSpecialty.
        entityData.set(SPECIALTY, specialty == null ? -1 : specialty.ordinal());
    }

    public int getColor() {
        return entityData.get(COLOR);
    }

    public boolean isCharged() {
        return entityData.get(CHARGED);
    }

    /** Glow strength in [0..1]. */
    public float getBrilliance() {
        return entityData.get(BRILLIANCE);
    }

    public void setBrilliance(float brilliance) {
        // Clamped, so 1.7 is stored as 1 and -0.2 as 0.
        entityData.set(BRILLIANCE, Math.max(0f, Math.min(1f, brilliance)));
    }

    /**
     * Visual scale of the glow: low brilliance ⇒ smaller bolt, high ⇒ bigger.
     * Range 0.8..1.3, applied to the trail and impact particles.
     */
    public float glowScale() {
        // Brilliance 0 gives 0.8, 0.5 gives 1.05 and 1 gives 1.3.
        return 0.8f + 0.5f * getBrilliance();
    }

    public float getDamage() {
        return damage;
    }

    /** Ticks of the hand → reticle convergence (VisualConfig), at least 1. */
    public static float convergeTicks() {
        // The floor of 1 keeps the divisions in converge and visualVelocity away from zero.
        return Math.max(1, VisualConfig.RAJADA_CONVERGE_TICKS.v());
    }

    /** "Hand − origin" offset for hand-flung shots, lazily resolved on the client from the
     *  caster's hand position, zeroed when implausibly far. */
    private Vec3 handOffset;

    private Vec3 handOffset() {
        // Resolved once on the client and cached. On the server, or for shots not from the hand,
        // null is returned and nothing is cached.
        if (handOffset == null) {
            if (!level().isClientSide || !isFromHand()) {
                return null;
            }
            if (!(getOwner() instanceof Player p)) {
                return null;
            }
            // Same point the constructor spawns at, so the offset is hand minus birth point. The
            // owner's position is read at the first call.
            Vec3 origin = new Vec3(p.getX(), p.getEyeY() - 0.1, p.getZ());
            handOffset = ClientBridge.Holder.get().castingHand(p).subtract(origin);
            // 9.0 is 3 blocks squared. Caching ZERO disables the snap for the rest of the flight.
            if (handOffset.lengthSqr() > 9.0) {
                handOffset = Vec3.ZERO; // implausibly far — no snap
            }
        }
        return handOffset;
    }

    /** Convergence factor from the birth hand offset: 1 at tick 0 easing to 0 by
     *  {@link #convergeTicks()} — one curve shared by the render position and the trail. */
    private float converge(float partialTicks) {
        // Squared ease of the remaining fraction. With 4 converge ticks: tick 0 gives 1, tick 2
        // gives 0.25, tick 4 and later give 0.
        float k = 1f - (tickCount + partialTicks) / convergeTicks();
        return k <= 0f ? 0f : k * k;
    }

    /**
     * Client-only visual convergence (hand → straight travel). The actual shot is a straight
     * line ({@link #shootAlong}), but the orb is drawn displaced by the hand offset, easing to
     * zero, so it appears to leave the hand and meet the real path. Does NOT touch
     * {@link #position()} → damage/collision intact.
     */
    public Vec3 visualOffset(float partialTicks) {
        float k = converge(partialTicks);
        if (k <= 0f) {
            return Vec3.ZERO;
        }
        Vec3 off = handOffset();
        return off == null ? Vec3.ZERO : off.scale(k);
    }

    /**
     * The velocity the client renders with: the real velocity corrected by the rate of change
     * of {@link #visualOffset}, so the drawn orb ends exactly on the real path.
     */
    public Vec3 visualVelocity(float partialTicks) {
        Vec3 vel = getDeltaMovement();
        // The drawn position is pos + off·k². Its time derivative adds −off·2k/T to the real
        // velocity, hence the subtraction.
        float k = 1f - (tickCount + partialTicks) / convergeTicks();
        Vec3 off = k <= 0f ? null : handOffset();
        return off == null ? vel : vel.subtract(off.scale(2f * k / convergeTicks()));
    }

    /** Straight shot along {@code dir}, speed = {@code RajadaSpeed}. */
    public void shootAlong(Vec3 dir) {
        setDeltaMovement(dir.normalize().scale(PriveraConfig.RAJADA_SPEED.v()));
        ProjectileUtil.rotateTowardsMovement(this, 1f);
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide) {
            // Point-blank check: on the first ticks, trace from the shooter's eye to the bolt
            // so a target right in front of the shooter is hit rather than skipped.
            if (tickCount <= 1 && !bounced && getOwner() instanceof LivingEntity shooter && !isRemoved()) {
                Vec3 eye = shooter.getEyePosition();
                EntityHitResult close = ProjectileUtil.getEntityHitResult(level(), this, eye, position(),
                        new AABB(eye, position()).inflate(1.0),
                        e -> e != shooter && canHitEntity(e), 0.3f);
                if (close == null) {
                    // fallback: also collide the bolt's own (slightly inflated) bounding box
                    for (Entity e : level().getEntities(this, getBoundingBox().inflate(0.3),
                            e -> e != shooter && canHitEntity(e))) {
                        // The first entity found is taken, not the nearest.
                        close = new EntityHitResult(e, position());
                        break;
                    }
                }
                // a cancelled point-blank impact is skipped
                if (close != null && !EventHooks.onProjectileImpact(this, close)) {
                    // onProjectileImpact returns true when the event is cancelled, so only
                    // uncancelled hits land.
                    hitTargetOrDeflectSelf(close);
                    // A non-piercing hit discards the bolt. Stop here so it neither resolves a
                    // second impact nor moves.
                    if (isRemoved()) {
                        return;
                    }
                }
            }
            // A target just pierced above is now in hit, so this sweep cannot strike it again on
            // the same tick.
            HitResult result = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
            // Only resolve impacts the event didn't cancel.
            while (result.getType() != HitResult.Type.MISS && !EventHooks.onProjectileImpact(this, result)) {
                this.hitTargetOrDeflectSelf(result);
                // A pierced target is now in hit, so the rest of this tick's path is swept again
                // for the next one.
                if (isRemoved() || !(result instanceof EntityHitResult ehr) || !hit.contains(ehr.getEntity().getId())) {
                    break;
                }
                result = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
            }

            // Checked after impacts, so a hit on the final tick still lands.
            if (this.tickCount > maxAge) {
                this.discard();
            }
        }
        // Pure ballistic flight: move ONLY by the velocity fixed at fire time (straight line).
        // The hand→reticle convergence is the client-local visualOffset, never a server nudge.
        Vec3 m = this.getDeltaMovement();
        // Runs on both sides with no gravity or drag, so the client path matches the server path.
        this.setPos(this.getX() + m.x, this.getY() + m.y, this.getZ() + m.z);
        ProjectileUtil.rotateTowardsMovement(this, 1f);
        if (level().isClientSide) {
            clientTrail(m);
        }
    }

    /**
     * Client-only trail: a coloured dust core plus the specialty's themed shape, with extra
     * particles for the themed looks.
     */
    private void clientTrail(Vec3 m) {
        // 0.01 is 0.1 blocks squared. No trail while the drawn orb is still displaced, or
        // particles would appear on the undrawn real path.
        if (visualOffset(0f).lengthSqr() > 0.01) {
            return; // still converging from the hand
        }
        int c = getColor();
        // Unpacks 0xRRGGBB into 0..1 floats, so 0xFF8000 becomes (1, 0.5, 0).
        Vector3f col = new Vector3f(((c >> 16) & 0xFF) / 255f, ((c >> 8) & 0xFF) / 255f, (c & 0xFF) / 255f);
        // Charged bolts draw 1.4× larger trail particles.
        float k = (isCharged() ? 1.4f : 1f) * glowScale();
        // a streaming core of coloured dust whose count scales with brilliance
        int dust = 1 + Math.round(2f * getBrilliance());
        // Brilliance 0 gives 1 puff, 0.5 gives 2, 1 gives 3. Each is scattered along the segment
        // flown last tick.
        for (int i = 0; i < dust; i++) {
            double f = random.nextDouble();
            level().addParticle(new MagicParticleOptions(col, 0.8f * k),
                    getX() - m.x * f, getY() - m.y * f, getZ() - m.z * f,
                    (random.nextDouble() - 0.5) * 0.02,
                    (random.nextDouble() - 0.5) * 0.02,
                    (random.nextDouble() - 0.5) * 0.02);
        }

        SpellLook look = SpellLook.of(getSpecialty());
        // the themed shape flying behind the bolt — every look, even generic
        double bx = getX() - m.x * 0.5;
        double by = getY() - m.y * 0.5;
        double bz = getZ() - m.z * 0.5;
        // Half a tick behind the bolt, drifting slightly against the motion.
        level().addParticle(MagicParticleOptions.of(look.shape(), col, 0.8f * k),
                bx, by, bz,
                (random.nextDouble() - 0.5) * 0.05 - m.x * 0.05,
                (random.nextDouble() - 0.5) * 0.05,
                (random.nextDouble() - 0.5) * 0.05 - m.z * 0.05);
        // tickCount modulo throttles each look's extra particle, for example a card every fifth
        // tick.
        switch (look) {
            case DIVINATION -> { // a card every few ticks
                if (tickCount % 5 == 0) {
                    level().addParticle(MagicParticleOptions.of(ModParticles.CARTA, col, 0.8f * k),
                            bx, by, bz, 0, 0.01, 0);
                }
            }
            case POTIONS -> { // drop stream
                if (tickCount % 2 == 0) {
                    level().addParticle(MagicParticleOptions.of(ModParticles.GOTA, col, 0.9f * k),
                            bx, by, bz, m.x * 0.1, 0, m.z * 0.1);
                }
            }
            case PROTECTION -> { // arcs around it
                if (tickCount % 2 == 0) {
                    level().addParticle(MagicParticleOptions.of(ModParticles.ARCO, col, 0.7f * k),
                            getX(), getY(), getZ(),
                            (random.nextDouble() - 0.5) * 1.4 - m.x * 0.6,
                            (random.nextDouble() - 0.5) * 1.4 - m.y * 0.6,
                            (random.nextDouble() - 0.5) * 1.4 - m.z * 0.6);
                }
            }
            case GREEN -> { // petals left behind on the flight path
                if (tickCount % 2 == 0) {
                    level().addParticle(MagicParticleOptions.of(ModParticles.PETALA, col, 1f * k),
                            bx, by, bz, 0, 0, 0);
                }
            }
            case SPIRIT -> {
                level().addParticle(MagicParticleOptions.of(ModParticles.NEVOA, col, 0.7f * k),
                        bx, by, bz, 0, 0.005, 0);
            }
            case GENERIC -> {
                if (tickCount % 3 == 0) {
                    level().addParticle(MagicParticleOptions.of(ModParticles.FAISCA, col, k),
                            bx, by, bz, 0, 0, 0);
                }
            }
            default -> { /* no extra particle */ }
        }
    }

    @Override
    protected boolean canHitEntity(Entity target) {
        // Only living entities not already struck can be hit. For player owners, TargetRules also
        // applies. Other owners skip it.
        if (!super.canHitEntity(target) || this.hit.contains(target.getId())
                || !(target instanceof LivingEntity)) {
            return false;
        }
        // Targets the shooter may not affect are never hit — pierce/ricochet included
        return !(getOwner() instanceof ServerPlayer sp)
                || TargetRules.canAffect(sp, target, false);
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        if (!(result.getEntity() instanceof LivingEntity target)) {
            return;
        }
        // Recorded first so the ricochet copy below already excludes this target.
        hit.add(target.getId());
        impact(result.getLocation());

        // Damage via {@link RajadaLogic}.
        if (getOwner() instanceof ServerPlayer shooter) {
            // Only player-owned bolts deal damage. Any other owner still shows the impact.
            RajadaLogic.applyHit(shooter, target, damage, false);
        }

        // Pierce is spent before ricochet, so a piercing hit never bounces. Ricochet bolts carry 0
        // pierce.
        if (pierceLeft > 0) {
            pierceLeft--;
            return; // punches on through along the same line
        }
        if (ricochetsLeft > 0) {
            LivingEntity next = nextRicochetTarget(target);
            if (next != null && getOwner() instanceof LivingEntity owner) {
                // Lifetime covers ricochetRange + 2 blocks, so 10 with the default 8.
                MagicBolt bounce = new MagicBolt(level(), owner, damage, getColor(),
                        isCharged(), ricochetsLeft - 1, 0, ricochetRange + 2, ricochetRange);
                bounce.setBrilliance(getBrilliance());
                bounce.setSpecialty(getSpecialty());
                bounce.hit.addAll(hit);
                bounce.bounced = true;
                // Must run before shootAlong, whose direction is taken from this position. It
                // overrides the eye position set by the constructor.
                bounce.setPos(target.getX(), target.getY(0.5), target.getZ());
                bounce.shootAlong(next.position().add(0, next.getBbHeight() * 0.5, 0)
                        .subtract(bounce.position())); // aimed at the next target's mid-height
                level().addFreshEntity(bounce);
            }
        }
        // The original bolt ends even when no ricochet target was found.
        discard();
    }

    private void impact(Vec3 at) {
        if (level() instanceof ServerLevel sl) {
            int c = getColor();
            // Charged bolts burst 1.6× larger, further scaled by glow and the configured impact
            // scale.
            float k = (isCharged() ? 1.6f : 1.0f) * glowScale()
                    * (float) VisualConfig.IMPACT_SCALE.v();
            SpellFx.send(sl, MagicParticleOptions.of(
                    ModParticles.ANEL, c, k), at.x, at.y, at.z, 1, 0, 0, 0, 0);
            // the themed burst for this bolt's specialty
            SpellFx.impact(sl, at, getSpecialty(), c, k, getOwner());
        }
    }

    /** Closest valid living target within {@link #ricochetRange}, or {@code null}. */
    private LivingEntity nextRicochetTarget(LivingEntity from) {
        Entity owner = getOwner();
        // Searched around the struck target, not the bolt. The inflated box is a cube, so corner
        // candidates slightly beyond ricochetRange qualify.
        List<LivingEntity> list = level().getEntitiesOfClass(LivingEntity.class,
                from.getBoundingBox().inflate(ricochetRange),
                e -> e != from && e != owner && e.isAlive()
                        && !hit.contains(e.getId())
                        && RajadaLogic.isValidRicochetTarget(owner, e));
        // Ties keep the first entity in list order.
        return list.stream().min(Comparator.comparingDouble(e -> e.distanceToSqr(from))).orElse(null);
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        super.onHitBlock(result);
        impact(result.getLocation());

        if (getOwner() instanceof ServerPlayer owner) {
            // Bottle enchanting only happens for player-owned bolts.
            FlaskEnchanting.enchantBottles(owner, result.getLocation());
        }

        this.discard();
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        return distance < 64.0 * 64.0; // rendered out to 64 blocks
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // ricochetRange, brilliance, charged, fromHand and the hit set are not written. A reloaded
        // bolt uses their defaults.
        tag.putFloat("damage", damage);
        tag.putInt("ricochets", ricochetsLeft);
        tag.putInt("pierce", pierceLeft);
        tag.putInt("max_age", maxAge);
        tag.putInt("color", getColor());
        tag.putInt("specialty", entityData.get(SPECIALTY));
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        this.damage = tag.getFloat("damage");
        this.ricochetsLeft = tag.getInt("ricochets");
        this.pierceLeft = tag.getInt("pierce");
        // An absent key reads as 0, so such a bolt is discarded on its first tick.
        this.maxAge = tag.getInt("max_age");
        entityData.set(COLOR, tag.getInt("color"));
        // Without the key the specialty stays at the -1 default, read as none.
        if (tag.contains("specialty")) {
            entityData.set(SPECIALTY, tag.getInt("specialty"));
        }
    }
}
