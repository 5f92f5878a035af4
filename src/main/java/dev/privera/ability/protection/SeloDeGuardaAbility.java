/*
 * Selo de Guarda spawns a WardSeal entity resting on a block. cast picks the block the caster
 * looks at within range, or the block under the caster's feet when nothing is found, and hands it
 * to place. place builds the seal with radius, damage from Scaling.byRajada and lifetime from
 * config, adds it to the world, draws effects, plays a sound and returns the spawned seal.
 */
package dev.privera.ability.protection;

import dev.privera.ability.Ability;
import dev.privera.ability.Aim;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.config.PriveraConfig;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import net.minecraft.sounds.SoundSource;

/** Selo de Guarda — places a ward seal on the targeted block. */
public class SeloDeGuardaAbility extends Ability {
    public SeloDeGuardaAbility() {
        super(Specialty.PROTECTION, Rank.PRATICANTE, Kind.ACTIVE,
                PriveraConfig.PROT_SELO_COST::v, PriveraConfig.PROT_SELO_COOLDOWN::v,
                Axis.CONTROLE, Axis.COVEN);
    }

    /**
     * The targeting preview uses the configured range, and its size is 2 × radius + 1 blocks, so
     * radius 3 gives 7: the radius on each side of the centre block.
     */
    @Override public Aim aim() { return Aim.block((p, d) -> PriveraConfig.PROT_SELO_RANGE.v(),
            () -> PriveraConfig.PROT_SELO_RADIUS.v() * 2 + 1); }

    @Override
    public CastResult cast(net.minecraft.server.level.ServerPlayer player,
                           dev.privera.data.WitchData data, CastContext ctx) {
        net.minecraft.core.BlockPos at = dev.privera.ability.Targeting.lookedAtPos(player,
                PriveraConfig.PROT_SELO_RANGE.v());
        if (at == null) at = player.blockPosition().below(); // cast at own feet if nothing looked at
        place(player, at);
        return CastResult.SUCCESS;
    }

    /** Anchor a seal on top of this block. */
    public static dev.privera.entity.WardSeal place(net.minecraft.server.level.ServerPlayer player,
                                                     net.minecraft.core.BlockPos ground) {
        // Adding 0.5 on X and Z centres the seal on the block, and 1.02 sets it slightly above the
        // block's top face. Its damage is Scaling.byRajada applied to PROT_SELO_DAMAGE with
        // SELO_PER_D.
        dev.privera.entity.WardSeal seal = new dev.privera.entity.WardSeal(player.level(), player,
                ground.getX() + 0.5, ground.getY() + 1.02, ground.getZ() + 0.5,
                PriveraConfig.PROT_SELO_RADIUS.v(), dev.privera.ability.Scaling.byRajada(player,
                        PriveraConfig.PROT_SELO_DAMAGE.v(),
                        dev.privera.config.AbilityScalingConfig.SELO_PER_D.v()),
                PriveraConfig.PROT_SELO_TICKS.v());
        player.level().addFreshEntity(seal);
        // The arc and burst effects need a ServerLevel; on any other level only the entity and the
        // sound are produced.
        if (player.level() instanceof net.minecraft.server.level.ServerLevel sl) {
            net.minecraft.world.phys.Vec3 at = seal.position();
            dev.privera.ability.fx.SpellFx.arc(sl, dev.privera.ability.fx.SpellFx.hand(player),
                    at.add(0, 0.2, 0), dev.privera.specialty.Specialty.PROTECTION.color(), 1.1f);
            dev.privera.ability.fx.SpellFx.burst(sl, at, dev.privera.specialty.Specialty.PROTECTION,
                    dev.privera.specialty.Specialty.PROTECTION.color(), PriveraConfig.PROT_SELO_RADIUS.v(), player);
        }
        // The sound plays at the block above the ground, where the seal sits.
        player.level().playSound(null, ground.above(), dev.privera.registry.ModSounds.RITUAL.get(),
                SoundSource.PLAYERS, 0.8f, 1.6f);
        return seal;
    }
}
