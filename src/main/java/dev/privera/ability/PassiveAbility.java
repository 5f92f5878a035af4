package dev.privera.ability;

import dev.privera.data.WitchData;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import net.minecraft.server.level.ServerPlayer;

/**
 * Habilidade passiva: sem custo nem recarga, e o cast só devolve
 * {@code CastResult.passive()}.
 */
public class PassiveAbility extends Ability {
    public PassiveAbility(Specialty specialty, Rank rank, Kind kind, Axis... axes) {
        // Both suppliers return 0, so a passive never costs anything or goes on cooldown.
        super(specialty, rank, kind, () -> 0, () -> 0, axes);
    }

    @Override
    public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
        // Casting never produces an effect and only returns the passive marker.
        return CastResult.passive();
    }
}
