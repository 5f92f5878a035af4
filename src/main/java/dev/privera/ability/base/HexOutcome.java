/*
 * Defines the pool of hexes a caster can inflict, each gated by a minimum potion tier and
 * optionally by a required caster specialty. roll() builds a candidate pool by keeping outcomes
 * that pass available() and have a positive weight(), then draws weighted outcomes without
 * replacement. weight() reads config values and boosts the caster's favorite, which favorite()
 * picks from the common hexes using the caster's UUID. apply() resolves one outcome on a target,
 * with tier-based lengths and strengths that are shortened against bosses (as judged by
 * OlharParalisanteAbility.isBoss).
 */
package dev.privera.ability.base;

import dev.privera.ability.MagicDamage;
import dev.privera.ability.divination.OlharParalisanteAbility;
import dev.privera.config.PriveraConfig;
import dev.privera.data.Witch;
import dev.privera.effect.ModEffects;
import dev.privera.entity.ThornPatch;
import dev.privera.registry.ModDamageTypes;
import dev.privera.specialty.Specialty;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Pool of hexes. Common hexes have no specialty; the signature hexes
 *  require the caster to have their specialty. */
public enum HexOutcome {
    /**
     * The five tier-0 hexes with no specialty form the commons() list in declaration order, so
     * reordering them or adding another common constant changes every caster's favorite.
     */
    TROPECO(0, null),
    LENTIDAO(0, null),
    FRAQUEZA(0, null),
    AZAR(0, null),
    FAISCA(0, null),
    /**
     * DESARME and QUEDA need tier 2 or higher, and DISCORDIA and RAIO need tier 4 or higher; a
     * minTier of 4 or more also selects the rare weight.
     */
    DESARME(2, null),
    QUEDA(2, null),
    DISCORDIA(4, null),
    RAIO(4, null),
    /**
     * Signature hexes roll only for a caster with the matching specialty, and they always use the
     * specialty weight.
     */
    OLHO_MAU(0, Specialty.DIVINATION),
    BILE(0, Specialty.POTIONS),
    GRILHAO(0, Specialty.PROTECTION),
    ESPINHOS(0, Specialty.GREEN),
    SANGRIA(0, Specialty.SPIRIT);

    private final int minTier;
    private final Specialty specialty;

    HexOutcome(int minTier, Specialty specialty) {
        this.minTier = minTier;
        this.specialty = specialty;
    }

    public int minTier() {
        return minTier;
    }

    public Specialty specialty() {
        return specialty;
    }

    public String id() {
        // Locale.ROOT keeps the lowercase id, and so the translation key, independent of the JVM's
        // default locale.
        return name().toLowerCase(java.util.Locale.ROOT);
    }

    public net.minecraft.network.chat.Component displayName() {
        return net.minecraft.network.chat.Component.translatable("hex.privera.outcome." + id());
    }

    /** The common (no-specialty, tier 0) hexes — the caster's possible favorites. */
    public static java.util.List<HexOutcome> commons() {
        java.util.List<HexOutcome> out = new java.util.ArrayList<>();
        for (HexOutcome o : values()) {
            if (o.specialty == null && o.minTier == 0) out.add(o);
        }
        return out;
    }

    /** The caster's favorite common hex, derived deterministically from their UUID. */
    public static HexOutcome favorite(java.util.UUID id) {
        java.util.List<HexOutcome> commons = commons();
        // Both UUID halves are mixed, with wrapping overflow, and floorMod keeps the index inside
        // 0..4 even for a negative hash; for example, a mixed value of -7 gives floorMod(-7, 5) =
        // 3, which is AZAR.
        long h = id.getMostSignificantBits() * 31L + id.getLeastSignificantBits();
        return commons.get((int) Math.floorMod(h ^ (h >>> 29), (long) commons.size()));
    }

    /** May this hex roll for this caster, at this potion tier, against this target? */
    public boolean available(Specialty casterSpecialty, int tier, LivingEntity target) {
        // Tier and specialty are checked first, then rules that depend on the target: players fail
        // the Mob checks, so DESARME and DISCORDIA never roll against them.
        if (tier < minTier) return false;
        if (specialty != null && specialty != casterSpecialty) return false;
        boolean boss = OlharParalisanteAbility.isBoss(target);
        return switch (this) {
            case DESARME -> !boss && target instanceof Mob && !target.getMainHandItem().isEmpty();
            case QUEDA -> !boss;
            case DISCORDIA -> target instanceof Mob;
            default -> true;
        };
    }

    /** Roll weight of this hex; the caster's favorite gets a multiplier. */
    public double weight(Specialty casterSpecialty, java.util.UUID caster) {
        // The specialty check comes first, so signature hexes never fall back to the rare or
        // common weight.
        double w = specialty != null ? PriveraConfig.HEX_WEIGHT_SPECIALTY.v()
                : minTier >= 4 ? PriveraConfig.HEX_WEIGHT_RARE.v()
                : PriveraConfig.HEX_WEIGHT_COMMON.v();
        // A null caster gets no favorite bonus, and only a common hex can ever be the favorite.
        if (caster != null && this == favorite(caster)) {
            w *= PriveraConfig.HEX_FAVORITE_MULTIPLIER.v();
        }
        return w;
    }

    /** Weighted roll; returns up to {@code count} distinct outcomes. */
    public static java.util.List<HexOutcome> roll(Specialty casterSpecialty,
                                                  java.util.UUID caster, int tier,
                                                  LivingEntity target, int count,
                                                  RandomSource random) {
        java.util.List<HexOutcome> pool = new java.util.ArrayList<>();
        for (HexOutcome o : values()) {
            // A config weight of zero or less removes a hex from the pool entirely.
            if (o.available(casterSpecialty, tier, target) && o.weight(casterSpecialty, caster) > 0) {
                pool.add(o);
            }
        }
        java.util.List<HexOutcome> out = new java.util.ArrayList<>();
        // Draws continue until count is reached or the pool is empty, so the result can be shorter
        // than count and is empty when count is 0 or less.
        while (out.size() < count && !pool.isEmpty()) {
            double total = 0;
            // The total is recomputed on each pass because the pool shrinks after every pick.
            for (HexOutcome o : pool) total += o.weight(casterSpecialty, caster);
            double pick = random.nextDouble() * total;
            // The last entry is the fallback for when rounding leaves pick at or above zero after
            // all subtractions. For example, with weights 2, 1, 1 and pick 2.5, the running value
            // goes 0.5 and then -0.5, so the second entry is chosen.
            HexOutcome chosen = pool.get(pool.size() - 1);
            for (HexOutcome o : pool) {
                pick -= o.weight(casterSpecialty, caster);
                if (pick < 0) {
                    chosen = o;
                    break;
                }
            }
            out.add(chosen);
            // Removing the chosen constant keeps the returned outcomes distinct.
            pool.remove(chosen);
        }
        return out;
    }

    /** Duration in ticks for a potion tier, shortened against bosses. */
    public static int duration(int tier, LivingEntity target) {
        // The tier is clamped to 0..5 to index HEX_DURATION, so tier 7 reads entry 5 and tier -1
        // reads entry 0.
        int d = PriveraConfig.HEX_DURATION[Math.max(0, Math.min(5, tier))].v();
        // Against a boss, d = 100 with a factor of 0.4 gives 40, and d = 20 with a factor of 0.25
        // gives 5, which is raised to the 10-tick floor.
        return OlharParalisanteAbility.isBoss(target)
                ? Math.max(10, (int) Math.round(d * PriveraConfig.HEX_BOSS_DURATION_FACTOR.v()))
                : d;
    }

    private static int amplifier(int tier) {
        // The effect becomes level II at the configured tier and above.
        return tier >= PriveraConfig.HEX_AMPLIFY_TIER.v() ? 1 : 0;
    }

    private static int bossScaled(LivingEntity target, int ticks) {
        // Uses the same boss factor as duration() but a 5-tick floor, for the hexes with fixed
        // lengths.
        return OlharParalisanteAbility.isBoss(target)
                ? Math.max(5, (int) Math.round(ticks * PriveraConfig.HEX_BOSS_DURATION_FACTOR.v()))
                : ticks;
    }

    private static void effect(ServerPlayer caster, LivingEntity target,
                               Holder<MobEffect> effect, int ticks, int amplifier) {
        target.addEffect(new MobEffectInstance(effect, ticks, amplifier), caster);
    }

    /** Resolve the hex's effect on the target. */
    public void apply(ServerPlayer caster, LivingEntity target, int tier) {
        int dur = duration(tier, target);
        int amp = amplifier(tier);
        // The cast requires the target to be on the server side.
        ServerLevel level = (ServerLevel) target.level();
        switch (this) {
            case TROPECO -> effect(caster, target, ModEffects.ENRAIZADO,
                    bossScaled(target, PriveraConfig.HEX_TRIP_TICKS.v()
                            + tier * PriveraConfig.HEX_TRIP_TICKS_PER_TIER.v()), 0);
            case LENTIDAO -> effect(caster, target, MobEffects.MOVEMENT_SLOWDOWN, dur, amp);
            case FRAQUEZA -> effect(caster, target, MobEffects.WEAKNESS, dur, amp);
            case AZAR -> effect(caster, target, ModEffects.AZAR, dur, 0);
            // Burn time is the configured seconds plus the tier, with no boss scaling.
            case FAISCA -> target.igniteForSeconds(PriveraConfig.HEX_FIRE_SECONDS.v() + tier);
            case DESARME -> {
                ItemStack held = target.getMainHandItem();
                if (!held.isEmpty()) {
                    // The stack is dropped first and the slot cleared afterward, so the item is
                    // not lost.
                    target.spawnAtLocation(held.copy(), target.getBbHeight() * 0.6f);
                    target.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
                }
                // Weakness is applied at half the duration, for example 100 ticks becomes 50, even
                // when the hand was already empty.
                effect(caster, target, MobEffects.WEAKNESS, dur / 2, 0);
            }
            case QUEDA -> effect(caster, target, MobEffects.LEVITATION,
                    PriveraConfig.HEX_LEVITATION_TICKS.v() + tier * 4, 3);
            case DISCORDIA -> effect(caster, target, ModEffects.DISCORDIA, dur, 0);
            case RAIO -> {
                LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
                if (bolt != null) {
                    bolt.moveTo(target.getX(), target.getY(), target.getZ());
                    bolt.setVisualOnly(true); // the damage is dealt separately below
                    level.addFreshEntity(bolt);
                }
                // For example, a base of 4 plus 2 per tier at tier 3 gives 10 damage, credited to
                // the caster as FEITICO.
                float dmg = (float) (PriveraConfig.HEX_LIGHTNING_DAMAGE.v()
                        + tier * PriveraConfig.HEX_LIGHTNING_DAMAGE_PER_TIER.v());
                MagicDamage.hurt(target, ModDamageTypes.source(level, ModDamageTypes.FEITICO, caster), dmg);
                target.igniteForSeconds(2);
            }
            case OLHO_MAU -> {
                effect(caster, target, MobEffects.BLINDNESS, dur, 0);
                effect(caster, target, MobEffects.GLOWING, dur, 0);
            }
            case BILE -> {
                effect(caster, target, MobEffects.POISON, dur, amp);
                effect(caster, target, MobEffects.CONFUSION, dur, 0);
            }
            case GRILHAO -> {
                // The bind is boss-scaled, and the slowness runs one level above amp, so amplifier
                // 2 at the amplify tier.
                effect(caster, target, ModEffects.PARALISADO,
                        bossScaled(target, PriveraConfig.HEX_BIND_TICKS.v() + tier * 4), 0);
                effect(caster, target, MobEffects.MOVEMENT_SLOWDOWN, dur, amp + 1);
            }
            case ESPINHOS -> {
                ThornPatch patch = new ThornPatch(level, caster, target.getX(), target.getY(),
                        target.getZ(),
                        (float) PriveraConfig.SIG_GREEN_THORN_DPS.v() * (1 + amp),
                        1.5f, PriveraConfig.HEX_THORN_TICKS.v());
                level.addFreshEntity(patch);
                effect(caster, target, ModEffects.ENRAIZADO,
                        bossScaled(target, PriveraConfig.HEX_TRIP_TICKS.v()), 0);
            }
            case SANGRIA -> {
                effect(caster, target, MobEffects.WITHER, dur, amp);
                // creative players yield no essence
                if (!(target instanceof Player p && p.isCreative())) {
                    // Essence gained is the base plus the per-tier amount times the tier, for
                    // example 3 + 2 × 1 = 5 at tier 2.
                    Witch.get(caster).addEssence(PriveraConfig.HEX_SAP_ESSENCE.v()
                            + tier * PriveraConfig.HEX_SAP_ESSENCE_PER_TIER.v());
                }
            }
        }
    }
}
