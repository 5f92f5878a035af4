/*
 * Palma is a held shield: casting starts it through ShieldLogic and plays the shield sound, and
 * releasing the hold stops it, while blocking, parrying and charging are handled by ShieldLogic
 * and ProtectionEvents.
 */
package dev.privera.ability.protection;

import dev.privera.ability.Ability;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.ability.Holdable;
import dev.privera.config.PriveraConfig;
import dev.privera.data.WitchData;
import dev.privera.registry.ModSounds;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;

/** Palma — shield. Hold to raise it; releasing drops it. */
public class PalmaAbility extends Ability implements Holdable {
    public PalmaAbility() {
        // The cost supplier reads the per-second config value and the cooldown supplier always
        // returns 0.
        super(Specialty.PROTECTION, Rank.APRENDIZ, Kind.ACTIVE,
                PriveraConfig.PROT_PALMA_COST_PER_SECOND::v, () -> 0, Axis.SOBREVIVENCIA, Axis.CONTROLE);
    }

    @Override public int cost(ServerPlayer player, WitchData data, CastContext ctx) {
        // Cost comes from ShieldLogic.palmaCost, rounded up, so a fractional cost such as 2.1 is
        // charged as 3.
        return (int) Math.ceil(ShieldLogic.palmaCost(player));
    }

    @Override public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
        ShieldLogic.start(player);
        player.level().playSound(null, player.blockPosition(), ModSounds.ESCUDO.get(), SoundSource.PLAYERS, 0.6f, 1.4f);
        return CastResult.STARTED;
    }

    @Override public void release(ServerPlayer player, int heldTicks) {
        ShieldLogic.stop(player);
    }
}
