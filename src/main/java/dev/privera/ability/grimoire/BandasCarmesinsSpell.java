/*
 * Binds one living entity the caster looks at with PARALISADO and SILENCIADO for the same
 * duration. cast finds and checks the target, bindTicks picks the boss or normal duration, and
 * bind applies both effects and plays rings, runes, an arc, a mark and a chain sound. bind and
 * bindTicks are public static so other code can bind a target without going through cast.
 */
package dev.privera.ability.grimoire;

import dev.privera.ability.Aim;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.ability.TargetRules;
import dev.privera.ability.Targeting;
import dev.privera.ability.divination.OlharParalisanteAbility;
import dev.privera.ability.fx.SpellFx;
import dev.privera.config.PriveraConfig;
import dev.privera.data.WitchData;
import dev.privera.effect.ModEffects;
import dev.privera.item.ModItems;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModParticles;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

/** Grimoire dos Vishanti: BANDAS CARMESINS. Prende (paralisia + mudez) o inimigo mirado; bosses usam duracao propria. */
public class BandasCarmesinsSpell extends GrimoireSpell {

    public static final int COLOR = 0xD0202A; // carmesim

    public BandasCarmesinsSpell() {
        super(() -> ModItems.LIVRO_DOS_VISHANTI.get(),
                PriveraConfig.SPELL_BANDAS_MASTERY::v,
                PriveraConfig.SPELL_BANDAS_COST::v,
                PriveraConfig.SPELL_BANDAS_COOLDOWN::v,
                Axis.CONTROLE);
    }

    /** Duracao da prisao nesta entidade (0 = imune). */
    public static int bindTicks(LivingEntity target) {
        // Boss detection is left to OlharParalisanteAbility. Setting the boss duration to 0 makes
        // bosses immune, because bind stops when ticks ≤ 0.
        return OlharParalisanteAbility.isBoss(target)
                ? PriveraConfig.SPELL_BANDAS_BOSS_TICKS.v()
                : PriveraConfig.SPELL_BANDAS_TICKS.v();
    }

    /** APLICA a prisao (paralisia + mudez) + VFX/som. */
    public static void bind(ServerPlayer caster, LivingEntity target) {
        int ticks = bindTicks(target);
        // A zero or negative duration applies nothing and shows no effects.
        if (ticks <= 0) return;
        // The arguments after amplifier 0 are ambient = false and visible = true, so the effect
        // shows normal particles; the caster is recorded as the source.
        target.addEffect(new MobEffectInstance(ModEffects.PARALISADO, ticks, 0, false, true), caster);
        target.addEffect(new MobEffectInstance(ModEffects.SILENCIADO, ticks, 0, false, true), caster);

        // VFX: aneis carmesins em volta + runas + som de correntes
        ServerLevel level = caster.serverLevel();
        // Three rings sit at 25%, 55% and 85% of the target's height. Their size follows its
        // width, e.g. width 0.6 gives 0.6 × 0.9 + 0.3 = 0.84.
        for (int ring = 0; ring < 3; ring++) {
            SpellFx.send(level, MagicParticleOptions.of(ModParticles.ANEL, COLOR, target.getBbWidth() * 0.9f + 0.3f),
                    target.getX(), target.getY() + target.getBbHeight() * (0.25 + ring * 0.3), target.getZ(), 1, 0, 0, 0, 0);
        }
        SpellFx.send(level, MagicParticleOptions.of(ModParticles.RUNA, COLOR, 0.9f), target.getX(), target.getY() + target.getBbHeight() * 0.5,
                target.getZ(), 10, target.getBbWidth() * 0.5, target.getBbHeight() * 0.4, target.getBbWidth() * 0.5, 0.0);
        SpellFx.arc(level, SpellFx.hand(caster), SpellFx.center(target), COLOR, 1.1f);
        SpellFx.mark(level, target, null, COLOR);
        level.playSound(null, target.blockPosition(), SoundEvents.CHAIN_PLACE, SoundSource.PLAYERS, 1.2f, 0.6f);
    }

    @Override public Aim aim() {
        return Aim.entity((p, d) -> PriveraConfig.SPELL_BANDAS_RANGE.v());
    }

    @Override
    public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
        // The lookup uses the same range config as the aim preview, so what the preview shows is
        // what cast can hit.
        LivingEntity target = Targeting.lookedAtLiving(player, ctx, PriveraConfig.SPELL_BANDAS_RANGE.v());
        // A miss and a target that TargetRules refuses give the same "no_target" failure.
        if (target == null || !TargetRules.canAffect(player, target, false)) return CastResult.fail("no_target");

        bind(player, target);
        return CastResult.SUCCESS;
    }
}
