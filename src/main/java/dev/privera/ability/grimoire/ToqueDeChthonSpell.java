/*
 * Damages the living entity the caster aims at, applies Wither to it and heals the caster by half
 * the health the target actually lost, then adds corruption to the caster. The target must lie
 * within the configured range and pass TargetRules.canAffect, or the cast fails with "no_target"
 * and nothing else happens. Damage and Wither come first, then health is measured again, then the
 * caster is healed. Corruption is added on every cast that reaches that step, whether or not any
 * health was lost.
 */
package dev.privera.ability.grimoire;

import dev.privera.ability.Ability;
import dev.privera.ability.Aim;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.ability.MagicDamage;
import dev.privera.ability.TargetRules;
import dev.privera.ability.Targeting;
import dev.privera.ability.fx.SpellFx;
import dev.privera.config.PriveraConfig;
import dev.privera.data.CorruptionLogic;
import dev.privera.data.WitchData;
import dev.privera.item.ModItems;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModParticles;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

/**
 * <b>Toque de Chthon</b> (Darkhold): dano mágico e Wither no alvo mirado; o caster recupera
 * metade da vida retirada do alvo. Adiciona corrupção.
 */
public class ToqueDeChthonSpell extends GrimoireSpell {
    public ToqueDeChthonSpell() {
        super(() -> ModItems.DARKHOLD.get(), PriveraConfig.SPELL_TOQUE_MASTERY::v,
                PriveraConfig.SPELL_TOQUE_COST::v, PriveraConfig.SPELL_TOQUE_COOLDOWN::v,
                Ability.Axis.DANO);
    }

    @Override
    public Aim aim() {
        // The aiming range is the same configured value that cast uses to find the target.
        return Aim.entity((p, d) -> PriveraConfig.SPELL_TOQUE_RANGE.v());
    }

    @Override
    public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
        LivingEntity target = Targeting.lookedAtLiving(player, ctx, PriveraConfig.SPELL_TOQUE_RANGE.v());
        if (target == null || !TargetRules.canAffect(player, target, false)) return CastResult.fail("no_target");
        // Health is read before damage so the drain can be based on the loss the target really
        // took, after anything that reduced the hit.
        float before = target.getHealth();
        MagicDamage.hurt(target, player.damageSources().indirectMagic(player, player),
                PriveraConfig.SPELL_TOQUE_DAMAGE.f());
        target.addEffect(new MobEffectInstance(MobEffects.WITHER,
                PriveraConfig.SPELL_TOQUE_WITHER_TICKS.v(), 1), player);
        // The loss is clamped at 0 in case the target ends up with more health than before; from
        // 20 down to 14, dealt is 6 and the caster heals 3.
        float dealt = Math.max(0f, before - target.getHealth());
        player.heal(dealt / 2f);
        // Corruption scales with the cast, not with the damage done.
        CorruptionLogic.add(player, PriveraConfig.SPELL_TOQUE_CORRUPTION.v());
        ServerLevel level = player.serverLevel();
        // Almas saindo do alvo, dreno até o caster e névoa fechando o efeito.
        SpellFx.send(level, MagicParticleOptions.of(ModParticles.ALMA, 0x6A1A2A, 1.2f),
                target.getX(), target.getY() + target.getBbHeight() * 0.6, target.getZ(),
                14, 0.3, 0.4, 0.3, 0.03);
        // The drain effect runs from the target's center to the caster, matching the heal.
        SpellFx.drain(level, SpellFx.center(target), player, null, 0x8A1A2A, 4);
        SpellFx.send(level, MagicParticleOptions.of(ModParticles.NEVOA, 0x6A1A2A, 1.4f),
                target.getX(), target.getY() + target.getBbHeight() * 0.5, target.getZ(),
                4, 0.3, 0.3, 0.3, 0.01);
        // The sound plays at the target, not at the caster.
        level.playSound(null, target.blockPosition(), SoundEvents.WITHER_SHOOT, SoundSource.PLAYERS, 0.6f, 0.6f);
        return CastResult.SUCCESS;
    }
}
