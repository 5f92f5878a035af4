package dev.privera.ability.base;

import dev.privera.ability.Ability;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.config.PriveraConfig;
import dev.privera.data.MasteryLogic;
import dev.privera.data.WitchData;
import dev.privera.specialty.Rank;

import net.minecraft.server.level.ServerPlayer;

/** Base form of the Rajada (APRENDIZ rank). Cast with the {@code charged}
 *  argument it launches a charged Rajada, once the mastery tier is at least 1. */
public class RajadaAbility extends Ability {

    public RajadaAbility() {
        // The base cost and cooldown suppliers read config at call time. The cost and cooldown
        // overrides below decide the values actually used for casts.
        super(null, Rank.APRENDIZ, Kind.ACTIVE,
                PriveraConfig.RAJADA_COST::v, PriveraConfig.RAJADA_COOLDOWN::v,
                Ability.Axis.DANO);
    }

    private static boolean charged(CastContext ctx) {
        // Also handles a null argument, which counts as uncharged.
        return "charged".equals(ctx.arg());
    }

    @Override
    public int cost(ServerPlayer player, WitchData data, CastContext ctx) {
        // The charged cost applies only when the cast will actually launch charged.
        return charged(ctx) && MasteryLogic.tier(data) >= 1
                ? PriveraConfig.RAJADA_CHARGED_COST.v() : PriveraConfig.RAJADA_COST.v();
    }

    @Override
    public int cooldown(ServerPlayer player, WitchData data, CastContext ctx) {
        // cooldown depends on the specialty and the base damage
        return RajadaLogic.cooldownTicks(data.getSpecialty(), RajadaLogic.baseDamage(data));
    }

    @Override
    public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
        // Launches charged only when the argument asks for it and mastery tier is at least 1.
        // Otherwise it launches a normal Rajada.
        boolean charged = charged(ctx) && MasteryLogic.tier(data) >= 1;
        RajadaLogic.launch(player, data, charged);
        return CastResult.SUCCESS;
    }
}
