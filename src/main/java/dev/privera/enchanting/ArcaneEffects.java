package dev.privera.enchanting;

import dev.privera.ability.PowerModifiers;
import dev.privera.ability.divination.OlharParalisanteAbility;
import dev.privera.config.EnchantingConfig;
import dev.privera.data.CorruptionLogic;
import dev.privera.effect.ModEffects;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModParticles;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Server-side effects of the Arcane enchantments. Each behaviour reacts to a
 * vanilla or mod event and reads its level through {@link ArcaneEnchantments};
 * the numbers behind every proc live in {@link EnchantingConfig}.
 *
 * Spell-power and resource-economy hooks (Reservatório, Maré Arcana, Parcimônia,
 * Foco de Agamotto, Ressonância) are installed as {@link PowerModifiers}; Graça de
 * Oshtur is applied here (flight speed, safe fall).
 */
@EventBusSubscriber(modid = "privera")
public final class ArcaneEffects {
    private static final int VISHANTI_COLOR = 0xF0E6A8;
    private static final int CYTTORAK_COLOR = 0xD0202A;
    private static final int IKTHALON_COLOR = 0x5AA8C0;
    private static final int VALTORR_COLOR = 0x6A5A80;
    private static final int IKONN_COLOR = 0xC8C8F0;

    /**
     * Static event handlers only; this class is never instantiated.
     */
    private ArcaneEffects() {
    }

    // === Resource economy, wired into PowerModifiers. ===

    static void registerPowerModifiers() {
        // Reservatório: extra maximum essence per level.
        PowerModifiers.essenceMax(p -> EnchantingConfig.RESERVATORIO_ESSENCE.v()
                * ArcaneEnchantments.level(p, ArcaneEnchantments.RESERVATORIO));

        // Maré Arcana: extra regeneration per level.
        PowerModifiers.regen(p -> EnchantingConfig.MARE_REGEN.v()
                * ArcaneEnchantments.level(p, ArcaneEnchantments.MARE_ARCANA));

        // Parcimônia: multiplies the final spell cost.
        PowerModifiers.cost((p, a) -> 1.0
                - EnchantingConfig.PARCIMONIA_COST.v() * ArcaneEnchantments.level(p, ArcaneEnchantments.PARCIMONIA));

        // Foco de Agamotto: multiplies the final cooldown.
        PowerModifiers.cooldown((p, a) -> 1.0
                - EnchantingConfig.FOCO_COOLDOWN.v() * ArcaneEnchantments.level(p, ArcaneEnchantments.FOCO_DE_AGAMOTTO));

        // Ressonância: spell damage bonus per level.
        PowerModifiers.spellDamage(p -> EnchantingConfig.RESSONANCIA_DAMAGE.v()
                * ArcaneEnchantments.level(p, ArcaneEnchantments.RESSONANCIA));
    }

    // === Graça de Oshtur ===

    /**
     * Flight speed factor: 1 plus {@code GRACA_FLIGHT} per level.
     */
    public static double flightSpeedFactor(Player player) {
        // For example, 0.1 per level at level 2 gives 1.2.
        return 1.0 + EnchantingConfig.GRACA_FLIGHT.v()
                * ArcaneEnchantments.level(player, ArcaneEnchantments.GRACA_DE_OSHTUR);
    }

    /**
     * The fall distance after safe fall: each level shaves
     * {@code GRACA_SAFE_FALL} blocks, floored at zero.
     */
    public static float fallDistance(LivingEntity entity, float distance) {
        int lvl = ArcaneEnchantments.level(entity, ArcaneEnchantments.GRACA_DE_OSHTUR);
        // A level of zero or below leaves the distance untouched.
        if (lvl <= 0) {
            return distance;
        }
        // For example, a 10-block fall with 3 blocks per level at level 2 becomes 4, and a 5-block
        // fall becomes 0.
        return (float) Math.max(0.0, distance - EnchantingConfig.GRACA_SAFE_FALL.v() * lvl);
    }

    @SubscribeEvent
    public static void onFall(LivingFallEvent event) {
        // Only the server rewrites fall distance.
        if (event.getEntity().level().isClientSide) {
            return;
        }
        event.setDistance(fallDistance(event.getEntity(), event.getDistance()));
    }

    /* ---------------------------------------------------------------------------------------- */
    /* Combat procs                                                                               */
    /* ---------------------------------------------------------------------------------------- */

    private static boolean roll(LivingEntity e, double chance) {
        // A zero or negative chance never procs. A chance of 1 or more always procs, because
        // nextDouble is below 1. For example, a chance of 0.1 per level at level 3 procs 30% of
        // the time.
        return chance > 0.0 && e.getRandom().nextDouble() < chance;
    }

    /* ---- Anéis de Raggadorr: block one incoming projectile ---- */

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onIncomingHigh(LivingIncomingDamageEvent event) {
        LivingEntity victim = event.getEntity();
        if (victim.level().isClientSide || event.getAmount() <= 0.0f
                || !event.getSource().is(DamageTypeTags.IS_PROJECTILE)) {
            return;
        }
        int lvl = ArcaneEnchantments.level(victim, ArcaneEnchantments.ANEIS_DE_RAGGADORR);
        if (lvl > 0 && roll(victim, EnchantingConfig.ANEIS_CHANCE.v() * lvl)) {
            // Cancelling at HIGH priority drops the whole hit, and the LOW handler below is not
            // called for a cancelled event, so no Mácula bonus or blessing applies to it.
            event.setCanceled(true);
            ServerLevel level = (ServerLevel) victim.level();
            level.playSound(null, victim.blockPosition(), SoundEvents.AMETHYST_BLOCK_RESONATE,
                    SoundSource.PLAYERS, 1.0f, 1.6f);
            // Two rings of growing size.
            for (int ring = 0; ring < 2; ring++) {
                // Ring sizes are 1.2 and 1.7.
                level.sendParticles(MagicParticleOptions.of(ModParticles.ANEL, 0xF2A040,
                        1.2f + ring * 0.5f), victim.getX(), victim.getY() + victim.getBbHeight() * 0.6,
                        victim.getZ(), 1, 0, 0, 0, 0);
            }
        }
    }

    /* ---- Mácula do Darkhold: bonus damage on direct hits ---- */

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onIncomingLow(LivingIncomingDamageEvent event) {
        LivingEntity victim = event.getEntity();
        if (victim.level().isClientSide || event.getAmount() <= 0.0f) {
            return;
        }

        DamageSource source = event.getSource();
        // Direct hits only. Projectiles and other indirect damage have a different direct entity,
        // so Mácula gets no bonus from them.
        if (source.getEntity() instanceof LivingEntity attacker
                && source.getDirectEntity() == attacker) {
            // Mácula do Darkhold: flat bonus damage per level of the attacker's main-hand weapon.
            int macula = ArcaneEnchantments.level(attacker.level(), ArcaneEnchantments.MACULA_DO_DARKHOLD,
                    attacker.getMainHandItem());
            if (macula > 0) {
                event.setAmount((float) (event.getAmount()
                        + EnchantingConfig.MACULA_DAMAGE.v() * macula));
            }
        }

        // Bênção dos Vishanti: reduce magic damage. Applied after the Mácula bonus.
        double blessing = isMagic(source) ? blessing(victim) : 0.0;
        if (blessing > 0.0) {
            event.setAmount(event.getAmount() * (float) (1.0 - blessing));
            // Shield flecks around chest height.
            ((ServerLevel) victim.level()).sendParticles(
                    MagicParticleOptions.of(ModParticles.FAISCA, VISHANTI_COLOR, 0.8f), victim.getX(),
                    victim.getY() + victim.getBbHeight() * 0.5, victim.getZ(), 6, 0.3, 0.4,
                    0.3, 0.02);
        }
    }

    /** True for attacks that deal magic damage (this mod's school or the witch tables). */
    public static boolean isMagic(DamageSource source) {
        return source.is(ArcaneEnchantments.ARCANE_MAGIC) || PowerModifiers.isWitchMagic(source);
    }

    /** Combined Bênção dos Vishanti reduction of every magic piece worn, capped. */
    public static double blessing(LivingEntity victim) {
        int sum = ArcaneEnchantments.armorSum(victim, ArcaneEnchantments.BENCAO_DOS_VISHANTI);
        if (sum <= 0) {
            return 0.0;
        }
        // Capped at BENCAO_MAX. For example, 0.05 per level summed over 8 levels is 0.4, capped to
        // 0.3 if the max is 0.3. A cap above 1 would make the damage multiplier negative.
        return Math.min(EnchantingConfig.BENCAO_MAX.v(), EnchantingConfig.BENCAO_REDUCTION.v() * sum);
    }

    /* ---- Damage-dealt procs: bandas, tentaculos, vapores, imagens ---- */

    @SubscribeEvent
    public static void onDamaged(LivingDamageEvent.Post event) {
        LivingEntity target = event.getEntity();
        // Hits fully absorbed to zero trigger no procs.
        if (target.level().isClientSide || event.getNewDamage() <= 0.0f) {
            return;
        }

        DamageSource source = event.getSource();
        // Self-inflicted damage and damage with no living source trigger nothing, including the
        // wearer-side Vapores and Imagens.
        if (source.getEntity() instanceof LivingEntity attacker && attacker != target) {
            // Direct hits only.
            if (source.getDirectEntity() == attacker) {
                ItemStack weapon = attacker.getMainHandItem();
                // The level comes from the main-hand stack itself, so an off-hand weapon never
                // procs.
                int bands = ArcaneEnchantments.level(attacker.level(), ArcaneEnchantments.BANDAS_DE_CYTTORAK, weapon);
                if (bands > 0 && roll(attacker, EnchantingConfig.BANDAS_CHANCE.v() * bands)) {
                    bands(target);
                }

                int tentacles = ArcaneEnchantments.level(attacker.level(),
                        ArcaneEnchantments.TENTACULOS_DE_IKTHALON, weapon);
                if (tentacles > 0) {
                    tentacles(attacker, target, tentacles);
                }
            }

            // Vapores de Valtorr: defensive burst on the wearer.
            int vapors = ArcaneEnchantments.level(target, ArcaneEnchantments.VAPORES_DE_VALTORR);
            if (vapors > 0 && roll(target, EnchantingConfig.VAPORES_CHANCE.v() * vapors)) {
                vapors(target, attacker);
            }

            // Imagens de Ikonn: nearby mobs lose track of the wearer.
            int images = ArcaneEnchantments.level(target, ArcaneEnchantments.IMAGENS_DE_IKONN);
            if (images > 0 && roll(target, EnchantingConfig.IKONN_CHANCE.v() * images)) {
                images(target);
            }
        }

    }

    /* ---- Bandas de Cyttorak: chance per level on the weapon. ---- */

    /**
     * Paralyses and silences the target; bosses use a separate duration.
     * No damage of any kind.
     */
    public static void bands(LivingEntity target) {
        int ticks = OlharParalisanteAbility.isBoss(target)
                ? EnchantingConfig.BANDAS_BOSS_TICKS.v() : EnchantingConfig.BANDAS_TICKS.v();
        // Zero ticks in config disables the proc entirely, including particles and sound.
        if (ticks <= 0) {
            return;
        }
        // Non-ambient and visible, so particles and the icon both show.
        target.addEffect(new MobEffectInstance(ModEffects.PARALISADO, ticks, 0, false, true));
        target.addEffect(new MobEffectInstance(ModEffects.SILENCIADO, ticks, 0, false, true));
        ServerLevel level = (ServerLevel) target.level();
        // Three stacked rings around the target.
        for (int ring = 0; ring < 3; ring++) {
            // Ring heights are 0.25, 0.55 and 0.85 of the target's height.
            level.sendParticles(MagicParticleOptions.of(ModParticles.ANEL, CYTTORAK_COLOR,
                    target.getBbWidth() * 0.9f + 0.3f), target.getX(),
                    target.getY() + target.getBbHeight() * (0.25 + ring * 0.3), target.getZ(), 1,
                    0, 0, 0, 0);
        }
        level.playSound(null, target.blockPosition(), SoundEvents.CHAIN_PLACE,
                SoundSource.PLAYERS, 1.1f, 0.7f);
    }

    /* ---- Tentaculos de Ikthalon: slow + freeze chance per level on equipped weapon. ---- */

    public static boolean tentacles(LivingEntity attacker, LivingEntity target, int level) {
        // Slowing chill: always.
        target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN,
                EnchantingConfig.TENTACULOS_SLOW_TICKS.v(), level - 1, false, true));
        ServerLevel sl = (ServerLevel) target.level();
        sl.sendParticles(MagicParticleOptions.of(ModParticles.FAISCA, IKTHALON_COLOR, 0.9f),
                target.getX(), target.getY() + target.getBbHeight() * 0.3, target.getZ(), 6,
                target.getBbWidth() * 0.4, 0.2, target.getBbWidth() * 0.4, 0.02);

        // Hard freeze: chance per level; paralyses and sets the frozen ticks.
        if (!roll(attacker, EnchantingConfig.TENTACULOS_FREEZE_CHANCE.v() * level)) {
            return false;
        }
        int ticks = OlharParalisanteAbility.isBoss(target)
                ? EnchantingConfig.TENTACULOS_BOSS_FREEZE_TICKS.v()
                : EnchantingConfig.TENTACULOS_FREEZE_TICKS.v();
        // A zero duration disables the freeze, but the slow above has already been applied.
        if (ticks <= 0) {
            return false;
        }
        target.addEffect(new MobEffectInstance(ModEffects.PARALISADO, ticks, 0, false, true));
        // Vanilla thaws frozen ticks by 2 per tick outside powder snow, so adding ticks * 2 above
        // the freeze threshold keeps the target fully frozen for about ticks ticks. For example, a
        // threshold of 140 and 40 ticks gives 220, which drains back to 140 after 40 ticks.
        // Math.max keeps a longer freeze that is already running.
        target.setTicksFrozen(Math.max(target.getTicksFrozen(),
                target.getTicksRequiredToFreeze() + ticks * 2));
        sl.sendParticles(ParticleTypes.SNOWFLAKE, target.getX(),
                target.getY() + target.getBbHeight() * 0.5, target.getZ(), 14,
                target.getBbWidth() * 0.5, target.getBbHeight() * 0.4,
                target.getBbWidth() * 0.5, 0.02);
        sl.playSound(null, target.blockPosition(), SoundEvents.GLASS_BREAK,
                SoundSource.PLAYERS, 0.7f, 1.6f);
        return true;
    }

    /* ---- Vapores de Valtorr: smoke around the wearer. Chance per level. ---- */

    /**
     * Smoke screen: blindness + weakness on the attacker and every enemy in the radius.
     *
     * @return the number of entities hit
     */
    public static int vapors(LivingEntity wearer, LivingEntity attacker) {
        ServerLevel level = (ServerLevel) wearer.level();
        double r = EnchantingConfig.VAPORES_RADIUS.v();
        // The list is copied so the attacker can be added. The filter excludes the attacker, so it
        // is never counted twice, and it is added even when it is not an Enemy or is outside the
        // radius.
        List<LivingEntity> victims = new ArrayList<>(level.getEntitiesOfClass(LivingEntity.class,
                wearer.getBoundingBox().inflate(r),
                e -> e != wearer && e != attacker && e.isAlive() && e instanceof Enemy));
        if (attacker.isAlive()) {
            victims.add(attacker);
        }
        for (LivingEntity e : victims) {
            e.addEffect(new MobEffectInstance(MobEffects.BLINDNESS,
                    EnchantingConfig.VAPORES_BLIND_TICKS.v(), 0, false, true));
            e.addEffect(new MobEffectInstance(MobEffects.WEAKNESS,
                    EnchantingConfig.VAPORES_WEAK_TICKS.v(), 0, false, true));
        }
        // The count includes the attacker when it is alive.
        int hit = victims.size();
        level.sendParticles(ParticleTypes.LARGE_SMOKE, wearer.getX(), wearer.getY() + 1.0,
                wearer.getZ(), 30, r * 0.4, 0.6, r * 0.4, 0.01);
        level.sendParticles(MagicParticleOptions.of(ModParticles.FAISCA, VALTORR_COLOR, 1.2f),
                wearer.getX(), wearer.getY() + 1.0, wearer.getZ(), 16, r * 0.4, 0.6, r * 0.4, 0.02);
        level.playSound(null, wearer.blockPosition(), SoundEvents.FIRE_EXTINGUISH,
                SoundSource.PLAYERS, 0.9f, 0.6f);
        return hit;
    }

    /* ---- Imagens de Ikonn: on damage received. Chance per level. ---- */

    /**
     * Invisibility plus full invisibility, and drops the target of every mob
     * in the radius that is targeting the wearer.
     *
     * @return the number of mobs that lost the wearer
     */
    public static int images(LivingEntity wearer) {
        int ticks = EnchantingConfig.IKONN_TICKS.v();
        // Particles are hidden (visible false) while the HUD icon still shows.
        wearer.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, ticks, 0, false, false, true));
        wearer.addEffect(new MobEffectInstance(ModEffects.INVISIBILIDADE_PLENA, ticks, 0, false, false, true));
        ServerLevel level = (ServerLevel) wearer.level();
        int lost = 0;
        for (Mob mob : level.getEntitiesOfClass(Mob.class, wearer.getBoundingBox()
                .inflate(EnchantingConfig.IKONN_RADIUS.v()), m -> m.getTarget() == wearer)) {
            mob.setTarget(null);
            // Brain-driven mobs keep their target in memories rather than in the goal target, so
            // both are erased. Clearing only setTarget would let them pick the wearer up again.
            mob.getBrain().eraseMemory(MemoryModuleType.ATTACK_TARGET);
            mob.getBrain().eraseMemory(MemoryModuleType.ANGRY_AT);
            lost++;
        }
        level.sendParticles(MagicParticleOptions.of(ModParticles.FAISCA, IKONN_COLOR, 1.0f),
                wearer.getX(), wearer.getY() + 1.0, wearer.getZ(), 24, 0.6, 0.8, 0.6, 0.05);
        level.sendParticles(ParticleTypes.END_ROD, wearer.getX(), wearer.getY() + 1.0,
                wearer.getZ(), 8, 0.5, 0.6, 0.5, 0.04);
        level.playSound(null, wearer.blockPosition(), SoundEvents.ILLUSIONER_MIRROR_MOVE,
                SoundSource.PLAYERS, 1.0f, 1.2f);
        return lost;
    }


    /* ---- Mácula do Darkhold: add corruption on kill. ---- */

    @SubscribeEvent
    public static void onKill(LivingDeathEvent event) {
        // The pattern also rejects deaths with no source entity or a non-player source. Killing
        // yourself adds nothing.
        if (!(event.getSource().getEntity() instanceof ServerPlayer killer)
                || event.getEntity() == killer) {
            return;
        }
        // The level is read from whatever the killer holds in the main hand at the moment of
        // death.
        int lvl = ArcaneEnchantments.level(killer.level(), ArcaneEnchantments.MACULA_DO_DARKHOLD,
                killer.getMainHandItem());
        // Zero corruption in config skips both the corruption and the particles.
        if (lvl > 0 && EnchantingConfig.MACULA_CORRUPTION.v() > 0) {
            CorruptionLogic.add(killer, EnchantingConfig.MACULA_CORRUPTION.v());
            ((ServerLevel) killer.level()).sendParticles(MagicParticleOptions.of(
                    ModParticles.FAISCA, 0x6A1030, 1.0f), event.getEntity().getX(),
                    event.getEntity().getY() + 0.5, event.getEntity().getZ(), 10,
                    0.3, 0.4, 0.3, 0.03);
        }
    }
}
