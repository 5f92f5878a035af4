package dev.privera.ability.spirit;

import dev.privera.ability.Ability;
import dev.privera.ability.Aim;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.ability.PassiveAbility;
import dev.privera.ability.Targeting;
import dev.privera.config.PriveraConfig;
import dev.privera.data.CovenLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.registry.ModSounds;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.Comparator;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * <b>Dízimo do Coven</b> — doa essência ao aliado mirado ou, sem mira, ao mais
 * próximo dentro do alcance. Agachado, sem custo, repassa um efeito roubado ou,
 * com o Roxo Eterno, um dom herdado. Sem aliado ao alcance, falha.
 */
public class DizimoAbility extends Ability {
    public DizimoAbility() {
        super(Specialty.SPIRIT, Rank.PRATICANTE, Kind.ACTIVE, PriveraConfig.SPIRIT_DIZIMO_ESSENCE::v,
                PriveraConfig.SPIRIT_DIZIMO_COOLDOWN::v, Axis.COVEN);
    }

    /** Agachado, não custa essência. */
    @Override
    public int cost(ServerPlayer caster, WitchData data, CastContext ctx) {
        // Sneaking costs nothing, so that branch spends a stored effect or gift instead of
        // essence.
        return ctx.sneaking() ? 0 : PriveraConfig.SPIRIT_DIZIMO_ESSENCE.v();
    }

    /** O aliado visado, ou {@code null} sem portée de coven. */
    public static Player ally(ServerPlayer player) {
        return ally(player, CastContext.EMPTY);
    }

    /** Idem a {@link #ally(ServerPlayer)}, mirando por {@code ctx} (lookAt). */
    public static Player ally(ServerPlayer player, CastContext ctx) {
        double r = PriveraConfig.SPIRIT_DIZIMO_RANGE.v();
        // An aimed player counts only if they are a coven ally; otherwise the nearest ally within
        // the same range is used.
        Entity looked = Targeting.aimed(player, ctx, r, e -> e instanceof Player other && CovenLogic.isAlly(player, other));
        if (looked instanceof Player p) return p;

        // Sem aliado mirado: o mais próximo, dentro da portée.
        return CovenLogic.alliesNear(player, r).stream()
                .min(Comparator.comparingDouble(other -> other.distanceToSqr(player)))
                .orElse(null);
    }

    /** Mira qualquer outro jogador dentro do alcance do Dízimo. */
    @Override
    public Aim aim() {
        // This accepts any other player, but cast still goes through ally() and fails with no_ally
        // on a non-ally.
        return Aim.entity(
                (caster, data) -> PriveraConfig.SPIRIT_DIZIMO_RANGE.v(),
                (caster, target) -> target instanceof Player && target != caster);
    }

    @Override
    public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
        Player ally = ally(player, ctx);
        if (ally == null) return CastResult.fail("no_ally");

        if (ctx.sneaking()) {
            // Agachado: repassa um efeito roubado primeiro, senão um dom, se o Roxo Eterno estiver desbloqueado.
            if (!data.getStolenEffects().isEmpty()) {
                // Stolen effects are handed over oldest first, and they always take priority over
                // gifts.
                MobEffectInstance effect = data.getStolenEffects().remove(0);
                ally.addEffect(new MobEffectInstance(effect));
                // The ally gets a copy, and the caster loses every effect of that type, not just
                // the stolen instance.
                player.removeEffect(effect.getEffect());
            } else if (((PassiveAbility) SpiritAbilities.ROXO_ETERNO.get()).isUnlocked(data) && !data.getGifts().isEmpty()) {
                WitchData.StolenGift stolen = data.getGifts().remove(0);
                // The gift keeps its original expiry, so passing it on never extends its duration.
                SpiritLogic.grantGift(ally, stolen.gift(), stolen.expiresAt());
            } else {
                return CastResult.fail("nothing_to_give");
            }
        } else {
            // Doa essência ao aliado.
            Witch.get(ally).addEssence(PriveraConfig.SPIRIT_DIZIMO_ESSENCE.v());
        }

        // Only a server player's data is synced here, and only the ally's.
        if (ally instanceof ServerPlayer sp) Witch.sync(sp);
        player.level().playSound(null, ally.blockPosition(), ModSounds.ABILITY.get(), SoundSource.PLAYERS, 1.0F, 1.2F);
        return CastResult.SUCCESS;
    }
}
