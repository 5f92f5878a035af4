/*
 * Puts a damage-raising mark on the living entity the caster is looking at. cast finds the target
 * with Targeting.lookedAtLiving within a Sight.range-scaled reach and fails if there is none or if
 * TargetRules.canAffect refuses it. Otherwise it applies MARCA_DO_DESTINO for a duration scaled by
 * divination power. The bonus itself comes from DivinationEvents.onDamage, which multiplies
 * incoming damage by one plus DIV_MARCA_BONUS.
 */
package dev.privera.ability.divination;

import dev.privera.ability.Ability;
import dev.privera.ability.AbilityPower;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.config.PriveraConfig;
import dev.privera.data.WitchData;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Marca do Destino — mark the target so it takes more damage. */
public class MarcaDoDestinoAbility extends Ability {

    public MarcaDoDestinoAbility() {
        super(Specialty.DIVINATION, Rank.PRATICANTE, Kind.ACTIVE, PriveraConfig.DIV_MARCA_COST::v, PriveraConfig.DIV_MARCA_COOLDOWN::v, Axis.DANO, Axis.COVEN);
    }

    /** Mark duration, scaled by the caster's divination power. */
    public static int duration(Player player) {
        // Math.round turns the float from AbilityPower.scale into whole ticks; for example, a
        // scaled 199.6 becomes a 200-tick mark.
        return Math.round(AbilityPower.scale(player, Specialty.DIVINATION, PriveraConfig.DIV_MARCA_TICKS.v()));
    }

    @Override
    public dev.privera.ability.Aim aim() {
        // The aim preview and cast use the same Sight.range of TUNE_MARCA_RANGE, so the reach
        // shown matches the reach actually checked.
        return dev.privera.ability.Aim.entity((p, d) -> Sight.range(p, PriveraConfig.TUNE_MARCA_RANGE.v()));
    }

    @Override
    public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
        LivingEntity target = dev.privera.ability.Targeting.lookedAtLiving(player, ctx, Sight.range(player, PriveraConfig.TUNE_MARCA_RANGE.v()));
        if (target == null) return CastResult.fail("no_target");
        // Both failures return before any effect, particle or sound is produced.
        if (!dev.privera.ability.TargetRules.canAffect(player, target, false)) return CastResult.fail("cant_affect");

        // The effect has amplifier 0, is not ambient and shows particles. Passing the caster as
        // the source attributes the effect to that player.
        target.addEffect(new MobEffectInstance(dev.privera.effect.ModEffects.MARCA_DO_DESTINO, duration(player), 0, false, true), player);
        dev.privera.ability.fx.SpellFx.trail(player.serverLevel(), dev.privera.ability.fx.SpellFx.hand(player), dev.privera.ability.fx.SpellFx.center(target), dev.privera.specialty.Specialty.DIVINATION, dev.privera.specialty.Specialty.DIVINATION.color(), 0.9f);
        dev.privera.ability.fx.SpellFx.mark(player.serverLevel(), target, dev.privera.specialty.Specialty.DIVINATION, dev.privera.specialty.Specialty.DIVINATION.color());
        player.level().playSound(null, target.blockPosition(), dev.privera.registry.ModSounds.HEX.get(), net.minecraft.sounds.SoundSource.PLAYERS, 1f, 1.6f);
        return CastResult.SUCCESS;
    }
}
