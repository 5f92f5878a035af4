/*
 * Gives the caster the PELE_DE_CASCA effect for a duration scaled by GreenPower.bonus, then shows
 * oak-log particles and a green aura and plays a low-pitched sound. Cost and cooldown are passed
 * as method references to the config values, so they are read each time they are asked for, not
 * fixed when the ability is built.
 */
package dev.privera.ability.green;

import dev.privera.ability.Ability;
import dev.privera.ability.Aim;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.ability.fx.SpellFx;
import dev.privera.config.PriveraConfig;
import dev.privera.data.WitchData;
import dev.privera.effect.ModEffects;
import dev.privera.registry.ModSounds;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.block.Blocks;

/** Verde (Mestra): casca de proteção. */
public class PeleDeCascaAbility extends Ability {

    public PeleDeCascaAbility() {
        super(Specialty.GREEN, Rank.MESTRA, Kind.ACTIVE,
                PriveraConfig.GREEN_PELE_COST::v,
                PriveraConfig.GREEN_PELE_COOLDOWN::v,
                Axis.SOBREVIVENCIA);
    }

    @Override
    public Aim aim() {
        return Aim.NONE; // self, imediato
    }

    @Override
    public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
        // The configured duration is multiplied by the caster's green bonus and rounded, e.g. 200
        // ticks × 1.25 = 250 ticks.
        int ticks = Math.round(PriveraConfig.GREEN_PELE_TICKS.v() * GreenPower.bonus(player));
        // Amplifier 0, and the caster is given as the effect's source.
        player.addEffect(new MobEffectInstance(ModEffects.PELE_DE_CASCA, ticks, 0), player);

        // Sends 16 oak-log block particles at 60% of the player's height, spread 0.4 sideways and
        // 0.6 up.
        player.serverLevel().sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, Blocks.OAK_LOG.defaultBlockState()),
                player.getX(), player.getY(0.6), player.getZ(), 16, 0.4, 0.6, 0.4, 0.1);
        SpellFx.aura(player.serverLevel(), player, Specialty.GREEN, Specialty.GREEN.color(), 1.6f);
        player.level().playSound(null, player.blockPosition(), ModSounds.CRESCER.get(), SoundSource.PLAYERS, 1.0f, 0.5f);
        // No check can fail this cast, so once it reaches cast it always succeeds.
        return CastResult.SUCCESS;
    }
}
