/*
 * Gives the caster a number of guaranteed criticals taken from config, then plays the divination
 * vision, aura and sound. DivinationEvents.onDamage spends the count one qualifying hit at a time:
 * each spent crit multiplies the damage by SIG_DIV_CRIT_MULT and zeroes the armour reduction.
 */
package dev.privera.ability.divination;

import dev.privera.ability.Ability;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.config.PriveraConfig;
import dev.privera.data.WitchData;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import net.minecraft.server.level.ServerPlayer;

/**
 * Destino Selado — the next attacks are guaranteed criticals.
 */
public class DestinoSeladoAbility extends Ability {

    public DestinoSeladoAbility() {
        super(Specialty.DIVINATION, Rank.MESTRA, Kind.ACTIVE,
                PriveraConfig.DIV_DESTINO_COST::v, PriveraConfig.DIV_DESTINO_COOLDOWN::v, Axis.DANO);
    }

    @Override
    public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
        // The configured count is passed straight to the setter rather than added to any crits
        // still left. No sync happens here, while onDamage calls Witch.sync each time a crit is
        // spent.
        data.setGuaranteedCrits(PriveraConfig.DIV_DESTINO_ATTACKS.v());
        dev.privera.ability.fx.SpellFx.vision(player, dev.privera.specialty.Specialty.DIVINATION, dev.privera.specialty.Specialty.DIVINATION.color());
        dev.privera.ability.fx.SpellFx.aura(player.serverLevel(), player, dev.privera.specialty.Specialty.DIVINATION, dev.privera.specialty.Specialty.DIVINATION.color(), 1.4f);
        player.level().playSound(null, player.blockPosition(), dev.privera.registry.ModSounds.ABILITY.get(), net.minecraft.sounds.SoundSource.PLAYERS, 1f, 0.6f);
        return CastResult.SUCCESS;
    }
}
