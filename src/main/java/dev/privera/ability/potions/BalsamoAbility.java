/*
 * Casts a healing aura: each living entity in a sphere around the caster that WitchClouds.friend
 * accepts is passed to soothe, which heals it, grants regeneration and strips one harmful effect.
 * The number of soothed entities then sizes the particle cloud, and a splash sound ends the cast.
 */
package dev.privera.ability.potions;

import dev.privera.ability.Ability;
import dev.privera.ability.AbilityPower;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.ability.fx.SpellFx;
import dev.privera.config.AbilityScalingConfig;
import dev.privera.config.PriveraConfig;
import dev.privera.data.WitchData;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Vector3f;

/**
 * Bálsamo — aura de cura: cura, regeneração e dissipação de um efeito nocivo
 * nos aliados ({@code WitchClouds.friend}) num raio ao redor.
 */
public class BalsamoAbility extends Ability {

    public BalsamoAbility() {
        super(Specialty.POTIONS, Rank.ADEPTA, Kind.ACTIVE,
                PriveraConfig.POT_BALSAMO_COST::v, PriveraConfig.POT_BALSAMO_COOLDOWN::v,
                Axis.SOBREVIVENCIA, Axis.COVEN);
    }

    @Override public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
        ServerLevel level = player.serverLevel();
        double r = PriveraConfig.POT_BALSAMO_RADIUS.v();
        int healed = 0;
        // The inflated bounding box is a cube, so the next line trims it to a sphere by comparing
        // squared distance with r*r: with r = 4, an entity 3 blocks off on every axis has 27 > 16
        // and is skipped.
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(r))) {
            if (e.distanceToSqr(player) > r * r || !WitchClouds.friend(player, e)) continue;
            soothe(player, e);
            // The caster can pass the filter and be soothed, but only other entities get their own
            // aura effect.
            if (e != player) SpellFx.aura(level, e, Specialty.POTIONS, Specialty.POTIONS.color(), 1.2f);
            healed++;
        }
        Vector3f col = Specialty.POTIONS.colorVector();
        SpellFx.burst(level, player.position(), Specialty.POTIONS, Specialty.POTIONS.color(), (float) r, player);
        // The particle count grows by two per soothed entity: 12 with none, 18 with three. The
        // horizontal spread is 40% of the radius.
        SpellFx.send(level, new MagicParticleOptions(col, 1.2f), player.getX(), player.getY(0.5), player.getZ(),
                12 + healed * 2, r * 0.4, 0.4, r * 0.4, 0.02);
        level.playSound(null, player.blockPosition(), SoundEvents.SPLASH_POTION_BREAK, SoundSource.PLAYERS, 1.0f, 1.3f);
        return CastResult.SUCCESS;
    }

    /** Cura + regeneração + dissipa um efeito nocivo. */
    public static void soothe(ServerPlayer caster, LivingEntity target) {
        // The configured base heal goes through AbilityPower.scale for the caster and the POTIONS
        // specialty before it is applied.
        target.heal(AbilityPower.scale(caster, Specialty.POTIONS, (float) PriveraConfig.POT_BALSAMO_HEAL.v()));
        target.addEffect(new MobEffectInstance(MobEffects.REGENERATION,
                PriveraConfig.POT_BALSAMO_REGEN_TICKS.v(), AbilityScalingConfig.BALSAMO_REGEN_AMPLIFIER.v()), caster);
        // Looping over a copy lets removeEffect change the live effect collection without
        // disturbing the loop. The break limits removal to the first harmful effect in iteration
        // order.
        for (MobEffectInstance e : List.copyOf(target.getActiveEffects())) {
            if (e.getEffect().value().getCategory() == MobEffectCategory.HARMFUL) {
                target.removeEffect(e.getEffect());
                break;
            }
        }
    }
}
