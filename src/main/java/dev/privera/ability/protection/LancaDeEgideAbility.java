/*
 * Throws a piercing lance whose damage is a rajada-scaled base, further scaled by AbilityPower,
 * plus the Shield charge read through ShieldLogic.consumeCharge times a config multiplier. The
 * cast path always succeeds by delegating to throwLance, which other code can also call directly.
 */
package dev.privera.ability.protection;

import dev.privera.ability.Ability;
import dev.privera.ability.AbilityPower;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.ability.Scaling;
import dev.privera.config.AbilityScalingConfig;
import dev.privera.config.PriveraConfig;
import dev.privera.data.WitchData;
import dev.privera.entity.projectile.AegisLance;
import dev.privera.registry.ModSounds;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;

/**
 * Lança de Égide (Mestra). Arremessa um AegisLance que perfura alvos.
 *
 * Dano = base por RAJADA × AbilityPower + carga do Escudo × LANCA_RETALIATION_MULT;
 * a carga é consumida no arremesso.
 */
public class LancaDeEgideAbility extends Ability {

    public LancaDeEgideAbility() {
        super(Specialty.PROTECTION, Rank.MESTRA, Kind.ACTIVE,
                PriveraConfig.PROT_LANCA_COST::v, PriveraConfig.PROT_LANCA_COOLDOWN::v,
                Axis.DANO, Axis.CONTROLE);
    }

    @Override
    public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
        // No target lookup is needed because the lance flies along the look direction.
        throwLance(player);
        return CastResult.SUCCESS;
    }

    /** Arremessa a lança na direção do olhar, consumindo a carga atual do Escudo. */
    public static AegisLance throwLance(ServerPlayer player) {
        float base = Scaling.byRajada(player, PriveraConfig.PROT_LANCA_DAMAGE.v(),
                AbilityScalingConfig.LANCA_PER_D.v());
        // The charge term is added after AbilityPower scaling, so power does not multiply it: a
        // base of 10 scaled to 12, with charge 5 and multiplier 2, gives 12 + 10 = 22.
        float dmg = AbilityPower.scale(player, Specialty.PROTECTION, base)
                + (float) (ShieldLogic.consumeCharge(player)
                        * AbilityScalingConfig.LANCA_RETALIATION_MULT.v());
        AegisLance lance = new AegisLance(player.level(), player, dmg,
                PriveraConfig.PROT_LANCA_PIERCE.v(), PriveraConfig.PROT_LANCA_RANGE.v());
        // The direction is set before spawning, so the lance enters the world already moving.
        lance.shootAlong(player.getLookAngle());
        player.level().addFreshEntity(lance);
        // A null player means every nearby client, including the caster, hears the sound.
        player.level().playSound(null, player.blockPosition(),
                ModSounds.ESCUDO.get(), SoundSource.PLAYERS, 1.0f, 0.6f);
        return lance;
    }
}
