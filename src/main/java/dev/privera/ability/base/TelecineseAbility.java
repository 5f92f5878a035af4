/*
 * Telekinesis ability with two modes chosen by the cast argument: "pull" draws items toward the
 * player through TelekinesisLogic.pullItems, and any other argument starts a hold through
 * TelekinesisLogic.press. Cost, cooldown and cast all branch on the same argument check, so one
 * context always gets a matching price, cooldown and behaviour. Each mode fails with "no_target"
 * when nothing is affected and plays its sound only on success.
 */
package dev.privera.ability.base;

import dev.privera.ability.Ability;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.config.PriveraConfig;
import dev.privera.data.WitchData;
import dev.privera.registry.ModSounds;
import dev.privera.specialty.Rank;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;

/**
 * TELECINESE — (arg:) {@code pull} = puxar itens;
 * base = agarrar um corpo (APRENDIZ).
 */
public class TelecineseAbility extends Ability {

    public static final String PULL = "pull";

    public TelecineseAbility() {
        super(null, Rank.APRENDIZ, Kind.ACTIVE,
            PriveraConfig.TK_COST::v, PriveraConfig.TK_COOLDOWN::v,
            Axis.CONTROLE, Axis.EXPLORACAO);
    }

    private static boolean pull(CastContext ctx) {
        return PULL.equals(ctx.arg());
    }

    @Override public int glowParts() { return 3; }

    @Override
    public int cost(ServerPlayer player, WitchData data, CastContext ctx) {
        // Pull casts cost TK_PULL_COST; any other argument, including empty, uses the base cost
        // given to the constructor.
        return pull(ctx) ? PriveraConfig.TK_PULL_COST.v() : super.cost(player, data, ctx);
    }

    @Override
    public int cooldown(ServerPlayer player, WitchData data, CastContext ctx) {
        return pull(ctx) ? PriveraConfig.TK_PULL_COOLDOWN.v() : super.cooldown(player, data, ctx);
    }

    @Override
    public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
        if (pull(ctx)) {
            // A count of zero means nothing was pulled, so the cast fails before any sound plays.
            if (TelekinesisLogic.pullItems(player) == 0) return CastResult.fail("no_target");
            player.level().playSound(null, player.blockPosition(), ModSounds.TELECINESE.get(), SoundSource.PLAYERS, 0.6F, 1.5F);
            return CastResult.SUCCESS;
        }
        // A second grab while already holding is rejected before press is tried.
        if (TelekinesisLogic.isHolding(player)) return CastResult.fail("already_holding");
        if (!TelekinesisLogic.press(player, data)) return CastResult.fail("no_target");
        player.level().playSound(null, player.blockPosition(), ModSounds.TELECINESE.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
        return CastResult.SUCCESS;
    }
}
