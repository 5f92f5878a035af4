/*
 * Steals beneficial effects from a living target and moves them to the caster. It also keeps a
 * bounded FIFO list of stolen effects in WitchData, which the sneaking branch spends. A normal
 * cast needs an entity the caster is looking at within range that SpiritLogic.canAffect allows,
 * and runs steal on it. If nothing was stolen, the target gets Weakness and Slowness and the
 * caster gets Strength instead. A sneaking cast costs nothing and routes to give. give pops the
 * oldest stolen effect onto a nearby sister, or, with Roxo Eterno unlocked and no stolen effects,
 * hands over the oldest stored gift.
 */
package dev.privera.ability.spirit;

import dev.privera.ability.Ability;
import dev.privera.ability.Aim;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.config.AbilityScalingConfig;
import dev.privera.config.PriveraConfig;
import dev.privera.data.WitchData;
import dev.privera.registry.ModSounds;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

/**
 * Roubar Efeito.
 *
 * Ativa (Praticante): rouba todos os efeitos benéficos do alvo e os aplica
 * em quem lança. Agachado (sem custo): entrega à irmã o efeito roubado mais
 * antigo ou, com o Roxo Eterno, um presente guardado. Sem nada a roubar,
 * deixa o alvo fraco e lento e dá força a quem lança.
 */
public class RoubarEfeitoAbility extends Ability {

    public RoubarEfeitoAbility() {
        super(Specialty.SPIRIT, Rank.PRATICANTE, Kind.ACTIVE,
                PriveraConfig.SPIRIT_ROUBAR_EFEITO_COST::v,
                PriveraConfig.SPIRIT_ROUBAR_EFEITO_COOLDOWN::v, Axis.CONTROLE);
    }

    /** Núcleo do roubo: tira os benéficos do alvo; guarda só os mais recentes até o limite. */
    public static List<MobEffectInstance> steal(ServerPlayer thief, WitchData data, LivingEntity target) {
        List<MobEffectInstance> taken = new ArrayList<>();
        // Loops over a copy because removeEffect changes the target's active-effect collection
        // during the loop.
        for (MobEffectInstance e : new ArrayList<>(target.getActiveEffects())) {
            if (e.getEffect().value().getCategory() != MobEffectCategory.BENEFICIAL) continue;
            // Snapshots the instance before removal so its duration and amplifier survive.
            taken.add(new MobEffectInstance(e));
            target.removeEffect(e.getEffect());
        }
        for (MobEffectInstance e : taken) {
            thief.addEffect(new MobEffectInstance(e));
            // The caster and the stolen list each get their own copy, so neither shares an
            // instance with the other.
            data.getStolenEffects().add(new MobEffectInstance(e));
        }
        // Trims from the front, so the oldest entries go first. For example, with a max of 3, a
        // list of 2 plus 3 new steals reaches 5 and loses its first 2. The caster keeps all the
        // effects that were applied.
        while (data.getStolenEffects().size() > PriveraConfig.SPIRIT_ROUBAR_EFEITO_MAX.v()) {
            data.getStolenEffects().remove(0);
        }
        return taken;
    }

    @Override
    public Aim aim() {
        return Aim.entity((p, d) -> PriveraConfig.SPIRIT_ROUBAR_EFEITO_RANGE.v());
    }

    @Override
    public int cost(ServerPlayer player, WitchData data, CastContext ctx) {
        // A sneaking cast is the give branch, which is free.
        return ctx.sneaking() ? 0 : super.cost(player, data, ctx);
    }

    private static CastResult give(ServerPlayer player, WitchData data, CastContext ctx) {
        net.minecraft.world.entity.player.Player sister =
                SpiritLogic.sister(player, ctx, PriveraConfig.SPIRIT_ROUBAR_EFEITO_RANGE.v());
        if (sister == null) return CastResult.fail("no_ally");
        if (!data.getStolenEffects().isEmpty()) {
            // Index 0 is the oldest stolen effect still stored. The caster then loses any active
            // effect of that type.
            MobEffectInstance e = data.getStolenEffects().remove(0);
            sister.addEffect(new MobEffectInstance(e));
            player.removeEffect(e.getEffect());
        } else if (SpiritAbilities.ROXO_ETERNO.get().isUnlocked(data) && !data.getGifts().isEmpty()) {
            // Sem efeitos roubados, a magia entrega um presente guardado
            var g = data.getGifts().remove(0);
            // The gift keeps its original expiry time rather than restarting.
            SpiritLogic.grantGift(sister, g.gift(), g.expiresAt());
        } else {
            return CastResult.fail("nothing_to_give");
        }
        // Only server players are synced, since the sister is typed as a generic Player.
        if (sister instanceof ServerPlayer sp) dev.privera.data.Witch.sync(sp);
        player.level().playSound(null, sister.blockPosition(), ModSounds.ABILITY.get(),
                SoundSource.PLAYERS, 1f, 1.2f);
        return CastResult.SUCCESS;
    }

    @Override
    public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
        if (ctx.sneaking()) return give(player, data, ctx);

        LivingEntity target = dev.privera.ability.Targeting.lookedAtLiving(
                player, ctx, PriveraConfig.SPIRIT_ROUBAR_EFEITO_RANGE.v());
        if (target == null) return CastResult.fail("no_target");
        if (!SpiritLogic.canAffect(player, target, false)) return CastResult.fail("cant_affect");

        // steal has already applied anything it took, so an empty result means the target had no
        // beneficial effects.
        if (steal(player, data, target).isEmpty()) {
            // Nada a roubar: fraqueza e lentidão no alvo, força em quem lança
            int t = AbilityScalingConfig.ROUBAR_EFEITO_FALLBACK_TICKS.v();
            // Amplifier 0 is level I. The caster is passed as the source of the effect.
            target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, t, 0), player);
            target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, t, 0), player);
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, t, 0));
            player.displayClientMessage(Component.translatable("message.privera.roubar_forca"), true);
        }
        player.level().playSound(null, target.blockPosition(), ModSounds.DRENAR.get(),
                SoundSource.PLAYERS, 1f, 1.4f);
        return CastResult.SUCCESS;
    }
}
