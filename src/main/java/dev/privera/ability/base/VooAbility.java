package dev.privera.ability.base;

import dev.privera.ability.Ability;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.data.WitchData;
import dev.privera.specialty.Rank;

import net.minecraft.server.level.ServerPlayer;

/**
 * VOO (eixo Exploração): habilidade ativa sem custo fixo que não exige as mãos livres.
 * A lógica do voo fica em FlightLogic.
 */
public class VooAbility extends Ability {
    /**
     * Both suppliers always return 0.
     */
    public VooAbility() {
        super(null, Rank.APRENDIZ, Kind.ACTIVE, () -> 0, () -> 0, Axis.EXPLORACAO);
    }

    @Override
    public int glowParts() {
        return 3;
    }

    @Override
    public boolean needsHands() {
        return false; // voo não usa as mãos
    }

    @Override
    public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
        // The result is whatever FlightLogic.press returns; no checks of its own are added here.
        return FlightLogic.press(player, data);
    }
}
