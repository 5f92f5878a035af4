/*
 * Paralyses and marks a looked-at target, but only after the caster holds the stare. cast checks
 * the target and the reach, then opens a channel through Channels.start that keeps testing
 * Targeting.stillAimed and calls freeze when the stare completes. For that reason it returns
 * STARTED rather than SUCCESS. freeze applies PARALISADO, and onDamage cancels the direct hits of
 * anything under it, plus MARCADO, which raises damage from every source except rajadas. Bosses
 * get their own freeze length, and DivinationEvents also uses isBoss to treat any boss hit as
 * worth dodging.
 */
package dev.privera.ability.divination;

import dev.privera.ability.Ability;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.config.PriveraConfig;
import dev.privera.data.WitchData;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * Olhar Paralisante — stare at a target to paralyse and mark it.
 *
 * Bosses use their own freeze duration.
 */
public class OlharParalisanteAbility extends Ability {

    public OlharParalisanteAbility() {
        super(Specialty.DIVINATION, Rank.ADEPTA, Kind.ACTIVE, PriveraConfig.DIV_OLHAR_COST::v, PriveraConfig.DIV_OLHAR_COOLDOWN::v, Axis.CONTROLE);
    }

    public static boolean isBoss(Entity e) {
        // An entity type counts as a boss if it carries either the common NeoForge bosses tag or
        // this mod's own bosses tag.
        return e.getType().is(net.neoforged.neoforge.common.Tags.EntityTypes.BOSSES)
                || e.getType().is(dev.privera.item.ModTags.BOSSES);
    }

    public static int freezeTicks(Entity target) {
        return isBoss(target) ? PriveraConfig.DIV_OLHAR_BOSS_TICKS.v() : PriveraConfig.DIV_OLHAR_FREEZE_TICKS.v();
    }

    /** Paralyses and marks the target; the mark outlasts the paralysis. */
    public static void freeze(ServerPlayer caster, LivingEntity target) {
        target.addEffect(new MobEffectInstance(dev.privera.effect.ModEffects.PARALISADO, freezeTicks(target), 0, false, true), caster);
        // The mark lasts freezeTicks plus OLHAR_MARK_EXTRA_TICKS, so it outlives the paralysis.
        // For example, 60 freeze ticks plus 40 extra give a 100-tick mark.
        target.addEffect(new MobEffectInstance(dev.privera.effect.ModEffects.MARCADO, freezeTicks(target) + dev.privera.config.AbilityScalingConfig.OLHAR_MARK_EXTRA_TICKS.v(), 0, false, true), caster);
        if (caster.level() instanceof ServerLevel sl) {
            dev.privera.ability.fx.SpellFx.beam(sl, caster.getEyePosition(), dev.privera.ability.fx.SpellFx.center(target), dev.privera.specialty.Specialty.DIVINATION, dev.privera.specialty.Specialty.DIVINATION.color(), 1.0f);
            dev.privera.ability.fx.SpellFx.mark(sl, target, dev.privera.specialty.Specialty.DIVINATION, dev.privera.specialty.Specialty.DIVINATION.color());
        }
        caster.level().playSound(null, target.blockPosition(), dev.privera.registry.ModSounds.HEX.get(), net.minecraft.sounds.SoundSource.PLAYERS, 1f, 0.5f);
    }

    @Override
    public dev.privera.ability.Aim aim() {
        return dev.privera.ability.Aim.entity((p, d) -> Sight.range(p, PriveraConfig.DIV_OLHAR_RANGE.v()));
    }

    @Override
    public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
        // The range is computed once and captured by the stillAimed check, so the stare breaks at
        // the same distance that was used to pick the target.
        double range = Sight.range(player, PriveraConfig.DIV_OLHAR_RANGE.v());
        LivingEntity target = dev.privera.ability.Targeting.lookedAtLiving(player, ctx, range);
        if (target == null) return CastResult.fail("no_target");
        if (!dev.privera.ability.TargetRules.canAffect(player, target, false)) return CastResult.fail("cant_affect");

        dev.privera.ability.Channels.start(player, this, target, PriveraConfig.DIV_OLHAR_STARE_TICKS.v(),
                ctx, (p, t) -> dev.privera.ability.Targeting.stillAimed(p, t, range),
                (p, t) -> freeze(p, (LivingEntity) t));
        return CastResult.STARTED;
    }

}
