package dev.privera.ability.base;

import dev.privera.ability.AbilityCaster;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastPower;
import dev.privera.ability.CastResult;
import dev.privera.ability.HandsLogic;
import dev.privera.ability.TargetRules;
import dev.privera.ability.fx.SpellFx;
import dev.privera.ability.fx.SpellLook;
import dev.privera.config.AbilityScalingConfig;
import dev.privera.config.PriveraConfig;
import dev.privera.config.VisualConfig;
import dev.privera.data.EssenceLogic;
import dev.privera.data.MasteryLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.effect.ModEffects;
import dev.privera.entity.ThornPatch;
import dev.privera.entity.projectile.MagicBolt;
import dev.privera.network.HandGlowPayload;
import dev.privera.network.RajadaFxPayload;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModDamageTypes;
import dev.privera.registry.ModParticles;
import dev.privera.registry.ModSounds;
import dev.privera.specialty.Specialty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Basic attack logic: damage magnitude, the specialty damage modifiers, the cooldown derived from a
 * target sustained DPS, the input/charge/beam/click-buffer state, bolt launching and on-hit resolution.
 */
public final class RajadaLogic {
    /**
     * Shared by the Divination crit roll and the Potions debuff roll.
     */
    public static final RandomSource RANDOM = RandomSource.create();

    // Transient per-player combat state.
    private static final Map<UUID, Long> CHARGE_START = new HashMap<>();
    /**
     * Ticks the beam has run, keyed by player; an entry exists only while beaming.
     */
    private static final Map<UUID, Integer> BEAMING = new HashMap<>();
    /**
     * Buffered release per player: {game tick to fire at, 1 if charged else 0}.
     */
    private static final Map<UUID, long[]> BUFFERED = new HashMap<>();

    private RajadaLogic() {
    }

    // =========================================================================================
    // magnitude
    // =========================================================================================

    /** Base damage for a tier index, clamped to 0..5. */
    public static float baseDamage(int tier) {
        // The clamp keeps an out-of-range tier inside the six configured entries.
        return PriveraConfig.RAJADA_DAMAGE[Math.max(0, Math.min(5, tier))].v();
    }

    /** Base damage for the player's current mastery level. */
    public static float baseDamage(WitchData data) {
        return baseDamageAtLevel(data.getMasteryLevel());
    }

    /** Damage a player at {@code level} deals: linear interpolation from the tier's value toward the next
     *  tier's, scaled by {@link PriveraConfig#RAJADA_LEVEL_GROWTH}. The top tier returns its value as is. */
    public static float baseDamageAtLevel(int level) {
        int tier = MasteryLogic.tier(level);
        float base = baseDamage(tier);
        if (tier >= 5) return base;
        // Example: tier value 4, next tier 6, progress 0.5 and growth 1.0 give 4 + 2 × 0.5 = 5.
        return base + (baseDamage(tier + 1) - base) * (float) (MasteryLogic.progressInTier(level)
                * PriveraConfig.RAJADA_LEVEL_GROWTH.v());
    }

    /** Specialty multiplier applied to the base damage. 1.0 = no effect. */
    public static double damageMultiplier(Specialty s) {
        if (s == null) return 1.0;
        return switch (s) {
            case POTIONS -> PriveraConfig.SIG_POT_DAMAGE_MULT.v();
            case PROTECTION -> PriveraConfig.SIG_PROT_DAMAGE_MULT.v();
            case SPIRIT -> PriveraConfig.SIG_SPIRIT_DAMAGE_MULT.v();
            // Divination's average crit gain is accounted for in expectedHitFactor.
            default -> 1.0;
        };
    }

    /** Mean per-hit factor on the base damage: {@link #damageMultiplier} times Divination's average crit
     *  gain. Damage over time added by a specialty is counted separately in {@link #signatureDps}. */
    public static double expectedHitFactor(Specialty s) {
        double f = damageMultiplier(s);
        if (s == Specialty.DIVINATION) {
            // Example: crit chance 0.2 and crit multiplier 2.0 give 1 + 0.2 × 1.0 = 1.2.
            f *= 1.0 + PriveraConfig.SIG_DIV_CRIT_CHANCE.v() * (PriveraConfig.SIG_DIV_CRIT_MULT.v() - 1.0);
        }
        return f;
    }

    /** Damage per second a specialty adds on top of the hits: GREEN's thorn patch and POTIONS' debuff
     *  estimate; none for the others. */
    public static double signatureDps(Specialty s) {
        if (s == Specialty.GREEN) return PriveraConfig.SIG_GREEN_THORN_DPS.v();
        if (s == Specialty.POTIONS) return PriveraConfig.RAJADA_POTION_DOT_ESTIMATE.v();
        return 0.0;
    }

    /** Cooldown in ticks that keeps the sustained DPS at the base damage over the configured cooldown:
     *  cooldown = dmg · expectedHitFactor / (targetDps − signatureDps). If the remaining DPS is 0.1 or
     *  less, it falls back to 5 s; the result is clamped to
     *  [{@code RAJADA_COOLDOWN_MIN_TICKS}, {@code RAJADA_COOLDOWN_MAX_TICKS}]. */
    public static int cooldownTicks(Specialty s, float baseDamage) {
        // RAJADA_COOLDOWN is in ticks. Example: a cooldown of 20 gives t0 = 1 s, and base 6 gives
        // targetDps 6. A factor of 1.2 gives a hit of 7.2, and signature DPS 2 leaves denom 4.
        // That is 1.8 s, which rounds to 36 ticks.
        double t0 = PriveraConfig.RAJADA_COOLDOWN.v() / 20.0;
        double targetDps = baseDamage / t0;
        double hit = baseDamage * expectedHitFactor(s);
        double denom = targetDps - signatureDps(s);
        // Signature DPS at or above the target DPS, or a base damage of 0, leaves denom at or
        // below 0.1. Either case lands on the 5 s fallback, which is also the 100-tick upper
        // bound.
        double seconds = denom <= 0.1 ? 5.0 : hit / denom;
        return (int) Math.max(RAJADA_COOLDOWN_MIN_TICKS,
                Math.min(RAJADA_COOLDOWN_MAX_TICKS, Math.round(seconds * 20.0)));
    }

    /** Lower bound on the cooldown, in ticks. */
    private static final long RAJADA_COOLDOWN_MIN_TICKS = 4;

    /** Upper bound on the cooldown, in ticks. */
    private static final long RAJADA_COOLDOWN_MAX_TICKS = 100;

    // =========================================================================================
    // input / charge / beaming / the click-buffer state machine
    // =========================================================================================

    /** FEIXE input handler. A press starts the charge and the palm glow; with shift held at tier 4+ it
     *  opens the sustained beam instead. A release ends a beam, or fires a bolt (charged at tier 1+ when
     *  held long enough). A release that fails only because the cooldown has a few ticks left is buffered
     *  and fired by {@link #tickBuffer} when the cooldown ends. */
    public static void onInput(ServerPlayer player, boolean pressed, int heldTicks) {
        WitchData data = dev.privera.data.Witch.get(player);
        // Unawakened players ignore both press and release, so no charge or beam state is ever
        // created for them.
        if (!data.isAwakened()) return;
        int tier = dev.privera.data.MasteryLogic.tier(data);

        if (pressed) {
            CHARGE_START.put(player.getUUID(), player.level().getGameTime());
            dev.privera.network.HandGlowPayload.pulse(player, 1, 7);
            // The charge start above is still recorded, but chargeProgress and tickCharge ignore
            // it while beaming.
            if (player.isShiftKeyDown() && tier >= 4) {
                BEAMING.put(player.getUUID(), 0);
            } else {
                // HUD charge indicator starts here.
                dev.privera.network.RajadaFxPayload.send(player, 1, 0, chargeTotal(tier), 0f);
            }
            // A press never casts; only a release does.
            return;
        }
        CHARGE_START.remove(player.getUUID());
        dev.privera.network.RajadaFxPayload.send(player, 0, 0, 0, 0f); // charge released
        // Releasing during a beam only ends the beam; no bolt is fired.
        if (BEAMING.remove(player.getUUID()) != null) return;
        // heldTicks is the caller's count, not derived from CHARGE_START. Tier 0 never fires a
        // charged bolt.
        boolean charged = tier >= 1 && heldTicks >= PriveraConfig.RAJADA_CHARGE_TICKS.v();

        // A cast blocked by a cooldown that ends within the click-buffer window is queued for that tick.
        CastResult r = fire(player, charged);
        // Read after fire, so a cast that succeeded is never buffered. This is the number of ticks
        // until the cooldown ends.
        long left = data.getCooldownReadyAt(BaseKit.RAJADA.getId()) - player.level().getGameTime();
        // Only cooldown failures are buffered, and only when the cooldown ends within
        // RAJADA_CLICK_BUFFER ticks. Other failures are dropped. A newer buffered release replaces
        // an older one.
        if (!r.success() && AbilityCaster.isCooldown(r) && left > 0
                && left <= AbilityScalingConfig.RAJADA_CLICK_BUFFER.v()) {
            // The stored tick equals the cooldown's ready time.
            BUFFERED.put(player.getUUID(), new long[]{player.level().getGameTime() + left, charged ? 1 : 0});
        }
    }

    /** Fires a buffered Rajada, with its stored charged flag, once its scheduled tick is reached. */
    public static void tickBuffer(ServerPlayer player) {
        long[] b = BUFFERED.get(player.getUUID());
        if (b == null || player.level().getGameTime() < b[0]) return;
        // Removed before firing, so a buffered cast that fails again is dropped, not retried.
        BUFFERED.remove(player.getUUID());
        fire(player, b[1] == 1);
    }

    public static boolean hasBuffered(Player player) {
        return BUFFERED.containsKey(player.getUUID());
    }

    /** Charge ticks the HUD progress is measured against: {@link PriveraConfig#RAJADA_CHARGE_TICKS} from
     *  tier 1, otherwise 0 (no charge). */
    private static int chargeTotal(int tier) {
        // The max keeps the total at least 1 from tier 1, even when the config is 0. Tier 0 sends
        // 0, meaning no charge.
        return tier >= 1 ? Math.max(1, PriveraConfig.RAJADA_CHARGE_TICKS.v()) : 0;
    }

    /** Drop any charge/beam/buffer for this player and, if a charge or beam was dropped, clear the
     *  client's charge indicator. */
    public static void interrupt(Player player) {
        // Only a dropped charge or beam sets busy. Dropping a buffered cast alone sends no clear
        // message.
        boolean busy = CHARGE_START.remove(player.getUUID()) != null;
        BUFFERED.remove(player.getUUID());
        busy |= BEAMING.remove(player.getUUID()) != null;
        if (busy && player instanceof ServerPlayer sp) dev.privera.network.RajadaFxPayload.send(sp, 0, 0, 0, 0f);
    }

    public static boolean isBeaming(Player player) {
        return BEAMING.containsKey(player.getUUID());
    }

    /**
     * The "charged" arg marks a charged cast. The shift state is read at cast time.
     */
    public static CastResult fire(ServerPlayer player, boolean charged) {
        return AbilityCaster.tryCast(player, BaseKit.RAJADA.get(),
                new CastContext(charged ? "charged" : "", player.isShiftKeyDown(), 0));
    }

    public static void launch(ServerPlayer player, WitchData data, boolean charged) {
        int tier = dev.privera.data.MasteryLogic.tier(data);
        // Damage follows the mastery level, not just the tier.
        float dmg = baseDamage(data);
        if (charged) dmg *= PriveraConfig.RAJADA_CHARGED_MULT.v();
        // No specialty gives white bolts.
        int color = data.getSpecialty() == null ? 0xFFFFFF : data.getSpecialty().color();
        // Ricochets start at tier 2, pierce only at tier 5.
        int ricochets = tier >= 2 ? PriveraConfig.RAJADA_RICOCHETS.v() : 0;
        int pierce = tier >= 5 ? PriveraConfig.RAJADA_PIERCE.v() : 0;
        int range = PriveraConfig.RAJADA_RANGE.v();
        Vec3 look = player.getLookAngle();

        // Every bolt of the fan carries the full charged damage.
        if (charged && tier >= 3) {
            // Leque: a fan of charged bolts spread evenly in yaw around the look vector.
            int bolts = PriveraConfig.RAJADA_CONE_BOLTS.v();
            double spread = Math.toRadians(PriveraConfig.RAJADA_CONE_ANGLE.v());
            for (int i = 0; i < bolts; i++) {
                // Yaw offsets are evenly spaced from -spread/2 to +spread/2. Example: 5 bolts over
                // 40° give -20°, -10°, 0°, 10° and 20°. A single bolt goes straight, which also
                // avoids dividing by bolts − 1 = 0.
                double yawOffset = bolts == 1 ? 0 : -spread / 2 + spread * i / (bolts - 1);
                // yRot takes radians and rotates about the vertical axis.
                Vec3 dir = look.yRot((float) yawOffset);
                spawnBolt(player, dmg, color, true, ricochets, pierce, range, dir);
            }
        } else {
            spawnBolt(player, dmg, color, charged, ricochets, pierce, range, look);
        }

        player.level().playSound(null, player.blockPosition(),
                charged ? ModSounds.RAJADA_CHARGED.get() : ModSounds.RAJADA.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
        // Release effect (detail 1 = charged).
        dev.privera.network.RajadaFxPayload.send(player, 3, charged ? 1 : 0, 0, 0f);
    }

    private static void spawnBolt(ServerPlayer player, float dmg, int color, boolean charged,
                                  int ricochets, int pierce, int range, Vec3 dir) {
        MagicBolt bolt = new MagicBolt(player.level(), player, dmg, color, charged, ricochets, pierce, range, PriveraConfig.RAJADA_RICOCHET_RANGE.v());
        bolt.setBrilliance((float) MasteryLogic.fraction(dev.privera.data.Witch.get(player).getMasteryLevel())); // mastery -> glow intensity
        bolt.setFromHand(true); // renders at the casting hand
        bolt.shootAlong(dir);
        player.level().addFreshEntity(bolt);
    }

    /** Spawn point of a Rajada launched right now: the casting palm's world position. */
    public static Vec3 launchPoint(Player player) {
        return CastHands.castingPalm(player);
    }

    // =========================================================================================
    // charge progress + server charge/beam tick
    // =========================================================================================

    public static float chargeProgress(ServerPlayer player) {
        Long start = CHARGE_START.get(player.getUUID());
        if (start == null || BEAMING.containsKey(player.getUUID()) || MasteryLogic.tier(dev.privera.data.Witch.get(player)) < 1) return 0f;
        long elapsed = player.level().getGameTime() - start;
        return Math.min(1f, (float) elapsed / Math.max(1, PriveraConfig.RAJADA_CHARGE_TICKS.v()));
    }

    public static void tickCharge(ServerPlayer player) {
        Long start = CHARGE_START.get(player.getUUID());
        if (start == null || BEAMING.containsKey(player.getUUID())) return;
        WitchData data = dev.privera.data.Witch.get(player);
        long elapsed = player.level().getGameTime() - start;
        int tier = dev.privera.data.MasteryLogic.tier(data);
        // Resend the HUD charge state every 10 ticks.
        if (elapsed > 0 && elapsed % 10 == 0) {
            dev.privera.network.RajadaFxPayload.send(player, 1, (int) elapsed, chargeTotal(tier), 0f);
        }
        // At tier 0 or with no specialty, only the HUD state above is sent, with no glow or sound.
        if (tier < 1 || data.getSpecialty() == null) return;
        int total = Math.max(1, PriveraConfig.RAJADA_CHARGE_TICKS.v());
        float p = Math.min(1f, (float) elapsed / total); // 0 -> 1 over the charge window
        // The glow goes from 7 at press to 15 at full charge, the same value the beam uses.
        dev.privera.network.HandGlowPayload.pulse(player, 1, 7 + Math.round(8 * p)); // palm glow grows with the charge
        ServerLevel level = player.serverLevel();
        // Charging sound every 5 ticks, louder and higher as the charge builds.
        if (elapsed % 5 == 0 && p < 1f) {
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    ModSounds.RAJADA_CARREGANDO.get(), SoundSource.PLAYERS, 0.3f + 0.5f * p, 0.6f + 1.0f * p);
        }
        // Single cue on the tick the charge completes.
        if (elapsed == total) {
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    ModSounds.RAJADA_PRONTA.get(), SoundSource.PLAYERS, 0.9f, 1.0f);
        }
    }

    public static void tickBeam(ServerPlayer player) {
        Integer ticks = BEAMING.get(player.getUUID());
        if (ticks == null) return;
        WitchData data = dev.privera.data.Witch.get(player);
        // Checked every tick. The beam ends when the tier drops below 4, POSSESSAO is active, or
        // the hands can no longer cast.
        if (!(dev.privera.data.MasteryLogic.tier(data) >= 4 && !player.hasEffect(dev.privera.effect.ModEffects.POSSESSAO) && dev.privera.ability.HandsLogic.canCast(player))) {
            // Beam no longer allowed: stop it and clear the client state.
            BEAMING.remove(player.getUUID());
            dev.privera.network.RajadaFxPayload.send(player, 0, 0, 0, 0f);
            return;
        }
        // The counter advances before the checks below, which still read the old value. So the
        // first beam tick runs with ticks = 0: essence is taken and a damage tick happens right
        // away.
        BEAMING.put(player.getUUID(), ticks + 1);
        dev.privera.network.HandGlowPayload.pulse(player, 1, 15); // maxed glow
        // Essence is charged once per 20 ticks, that is once per second, starting on the first
        // tick. On other ticks the consume call is skipped.
        if (ticks % 20 == 0 && !dev.privera.data.EssenceLogic.tryConsumeSpell(player, PriveraConfig.RAJADA_BEAM_COST_PER_SECOND.v())) {
            // Out of essence: the beam ends.
            BEAMING.remove(player.getUUID());
            dev.privera.network.RajadaFxPayload.send(player, 0, 0, 0, 0f);
            return;
        }
        int interval = PriveraConfig.RAJADA_BEAM_INTERVAL.v();
        boolean damageTick = ticks % interval == 0;
        // Visuals update every other tick; damage only on damage ticks.
        if (!damageTick && ticks % 2 != 0) return;

        double range = PriveraConfig.RAJADA_RANGE.v();
        var eye = player.getEyePosition();
        var end = eye.add(player.getLookAngle().scale(range));
        var box = player.getBoundingBox().expandTowards(player.getLookAngle().scale(range)).inflate(1.0D);
        EntityHitResult hit = ProjectileUtil.getEntityHitResult(player.level(), player, eye, end, box,
                e -> e instanceof LivingEntity && e.isAlive() && e != player && TargetRules.canAffect(player, e, false), 0.3F);
        // An entity hit ends the beam at that entity. Otherwise it ends at the first block
        // collider, or at full range when nothing is hit.
        Vec3 beamEnd = hit != null ? hit.getLocation() : blockEnd(player, eye, end);
        dev.privera.network.RajadaFxPayload.send(player, 2, ticks, VisualConfig.RAJADA_BEAM_RAMP_TICKS.v(), (float) beamEnd.distanceTo(eye));
        beamParticles(player, data, ticks, beamEnd);
        if (!damageTick) return;

        // Beam damage per damage tick, scaled by the interval.
        if (hit != null && hit.getEntity() instanceof LivingEntity target) {
            // Per-second beam damage does not depend on the interval. There are 20/interval damage
            // ticks per second, each dealing base·factor·interval/5, which gives 4·base·factor.
            // For example, base 6 and factor 0.5 give 12 per second at any interval.
            final float beamDmg = (float) (baseDamage(data) * PriveraConfig.RAJADA_BEAM_DAMAGE_FACTOR.v() * interval / 5.0);
            CastPower.run(player, dev.privera.ability.HandsLogic.power(player), () -> applyHit(player, target, beamDmg, true));
        }
    }

    private static Vec3 blockEnd(ServerPlayer player, Vec3 eye, Vec3 end) {
        // Fluids are ignored, so the beam passes through water and lava.
        BlockHitResult block = player.level().clip(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        return block.getType() == HitResult.Type.MISS ? end : block.getLocation();
    }

    /** Beam particles and sound between the casting palm and {@code target}, growing with the ramp. */
    private static void beamParticles(ServerPlayer player, WitchData data, int ticks, Vec3 target) {
        ServerLevel level = player.serverLevel();
        float ramp = Math.min(1f, (float) ticks / VisualConfig.RAJADA_BEAM_RAMP_TICKS.v());
        int c = SpellLook.color(data.getSpecialty(), 0xFFFFFF);
        SpellLook look = SpellLook.of(data.getSpecialty());
        Vec3 start = launchPoint(player);
        // Under 0.5 blocks between the palm and the end point, no particles or sound are sent.
        if (target.distanceTo(start) < 0.5) return;
        // Arcs from the hand to the end point, threads from the end point back to the hand.
        if (look.arcs() && ticks % 4 == 0) SpellFx.arc(level, start, target, c, 0.8f + 0.8f * ramp);
        if (look.threads() && ticks % 4 == 0) SpellFx.thread(level, target, start, c, 1.0f);
        // Flash at the end point, plus the specialty's particle shape every 4 ticks.
        SpellFx.send(level, MagicParticleOptions.of(ModParticles.CLARAO, c, 0.6f + 0.6f * ramp), target.x, target.y, target.z, 1, 0, 0, 0, 0);
        if (ticks % 4 == 0) {
            SpellFx.send(level, MagicParticleOptions.of(look.shape(), c, 0.9f), target.x, target.y, target.z, 2 + (int) (3 * ramp), 0.15, 0.15, 0.15, 0.05);
        }
        // The beam sound gets louder and higher as the ramp builds.
        if (ticks % 10 == 0) {
            level.playSound(null, player.getX(), player.getY(), player.getZ(), ModSounds.FEIXE.get(), SoundSource.PLAYERS, 0.5f + 0.4f * ramp, 1.0f + 0.6f * ramp);
        }
    }

    /** Ricochets never pick players; they pick hostile mobs and mobs targeting the owner. */
    public static boolean isValidRicochetTarget(Entity owner, LivingEntity e) {
        // The ternary binds first, so players are never valid, even when they count as an Enemy.
        // Otherwise a mob targeting the owner, or any Enemy, qualifies.
        return e instanceof Player ? false : e instanceof Mob mob && mob.getTarget() == owner || e instanceof Enemy;
    }

    // =========================================================================================
    // on-hit resolve
    // =========================================================================================

    /** Resolve a hit on {@code target} and return the damage actually taken (after mitigation), which is
     *  also what feeds the mastery XP. {@code baseDamage} already includes level scaling; the specialty
     *  multiplier applies here. {@code beam} skips Retaliation. */
    public static float applyHit(ServerPlayer owner, LivingEntity target, float baseDamage, boolean beam) {
        WitchData data = dev.privera.data.Witch.get(owner);
        // Without awakening no specialty applies: the multiplier is 1, with no crit, no
        // Retaliation and no signature.
        Specialty s = data.isAwakened() ? data.getSpecialty() : null;
        // The multiplier is applied here and not in launch, so the damage passed in by bolts and
        // the beam excludes it.
        float dmg = baseDamage * (float) damageMultiplier(s);

        // Divination — random crit, rolled only while no guaranteed crits are stored.
        if (s == Specialty.DIVINATION && data.getGuaranteedCrits() == 0
                && RANDOM.nextDouble() < PriveraConfig.SIG_DIV_CRIT_CHANCE.v()) {
            dmg *= (float) PriveraConfig.SIG_DIV_CRIT_MULT.v();
            if (target.level() instanceof ServerLevel sl) {
                SpellFx.send(sl, MagicParticleOptions.of(ModParticles.CARTA, Specialty.DIVINATION.color(), 1.5f), target.getX(), target.getY() + target.getBbHeight() + 0.3, target.getZ(), 1, 0, 0, 0, 0);
                SpellFx.send(sl, MagicParticleOptions.of(ModParticles.ESTRELA, Specialty.DIVINATION.color(), 1.3f), target.getX(), target.getY(0.7), target.getZ(), 8, 0.3, 0.3, 0.3, 0.1);
            }
        }

        // Protection — the banked Retaliation charge is added to this hit and spent (not for the beam).
        if (s == Specialty.PROTECTION && data.getRetaliationCharge() > 0 && !beam) {
            dmg += data.getRetaliationCharge();
            // The charge is spent before the hurt call, so it is lost even if the hit does no
            // damage.
            data.setRetaliationCharge(0);
        }

        // Health plus absorption before and after hurt gives the damage really taken. A cancelled
        // or fully resisted hit yields 0, and the max below keeps the result from going negative.
        float before = target.getHealth() + target.getAbsorptionAmount();
        target.hurt(ModDamageTypes.source(owner.level(), ModDamageTypes.RAJADA, owner, owner), dmg);
        // Damage actually taken, including absorption.
        float dealt = Math.max(0f, before - (target.getHealth() + target.getAbsorptionAmount()));
        owner.level().playSound(null, target.blockPosition(), ModSounds.RAJADA_HIT.get(), SoundSource.PLAYERS, 0.60f, 1.00f);

        // Signature effects run even when dealt is 0; SPIRIT then returns no essence.
        if (s != null) applySignature(owner, data, s, target, dealt, beam);

        // Mastery progress from real damage dealt.
        if (dealt > 0) dev.privera.data.MasteryLogic.onDamage(owner, dealt);
        return dealt;
    }

    private static void applySignature(ServerPlayer owner, WitchData data, Specialty s, LivingEntity target, float dealt, boolean beam) {
        switch (s) {
            case POTIONS -> {
                // Random debuff: poison (wither on undead), slowness or weakness.
                int roll = RANDOM.nextInt(3);
                // Undead take wither because poison has no effect on them.
                Holder<MobEffect> poison = target.getType().is(EntityTypeTags.UNDEAD) ? MobEffects.WITHER : MobEffects.POISON;
                Holder<MobEffect> effect = roll == 0 ? poison : roll == 1 ? MobEffects.MOVEMENT_SLOWDOWN : MobEffects.WEAKNESS;
                target.addEffect(new MobEffectInstance(effect, PriveraConfig.SIG_POT_DEBUFF_TICKS.v(), 0), owner);
            }
            case PROTECTION -> {
                // Bulwark — grants absorption per hit, up to the configured maximum.
                AegisAbsorption.ensureCapacity(owner);
                // The cap stops repeated hits from stacking past SIG_PROT_ABSORB_MAX. Absorption
                // already above the cap is lowered to it.
                float next = Math.min(PriveraConfig.SIG_PROT_ABSORB_MAX.v(), owner.getAbsorptionAmount()
                        + PriveraConfig.SIG_PROT_ABSORB_PER_HIT.v());
                owner.setAbsorptionAmount(next);
            }
            case SPIRIT -> {
                // Essence Harvest — a fraction of the damage dealt comes back as essence.
                data.addEssence((float) (dealt * PriveraConfig.SIG_SPIRIT_ESSENCE_FRACTION.v()));
                // Synced so the client sees the new essence.
                dev.privera.data.Witch.sync(owner);
            }
            case DIVINATION -> {
                // Marks the target.
                target.addEffect(new MobEffectInstance(ModEffects.MARCADO, PriveraConfig.SIG_DIV_MARK_TICKS.v(), 0, false, true), owner);
            }
            case GREEN -> {
                // Overgrowth — roots the target and plants a thorn patch under it; an existing nearby patch
                // is refreshed instead of stacking a new one.
                target.addEffect(new MobEffectInstance(ModEffects.ENRAIZADO, PriveraConfig.SIG_GREEN_ROOT_TICKS.v(), 0, false, false), owner);
                List<ThornPatch> near = target.level().getEntitiesOfClass(ThornPatch.class,
                        target.getBoundingBox().inflate(0.75));
                // Every patch within reach is refreshed, whatever its owner.
                near.forEach(p -> p.refresh(PriveraConfig.SIG_GREEN_THORN_TICKS.v()));
                if (near.isEmpty()) {
                    // Anchored to the hit target.
                    ThornPatch patch = new ThornPatch(target.level(), owner, target.getX(), target.getY(), target.getZ(),
                            (float) PriveraConfig.SIG_GREEN_THORN_DPS.v(), PriveraConfig.SIG_GREEN_THORN_RADIUS.v(),
                            PriveraConfig.SIG_GREEN_THORN_TICKS.v());
                    patch.setAnchor(target);
                    target.level().addFreshEntity(patch);
                }
            }
        }
    }
}
