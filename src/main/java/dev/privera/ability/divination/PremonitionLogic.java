package dev.privera.ability.divination;

import dev.privera.ability.PassiveAbility;
import dev.privera.config.PriveraConfig;
import dev.privera.data.CovenLogic;
import dev.privera.data.Witch;
import dev.privera.effect.ModEffects;
import dev.privera.network.WarningPayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Premonição: sends warnings about a mob's actions to the players allowed to see them.
 * A source under MARCA_DO_DESTINO is telegraphed to everyone in range; otherwise only to holders
 * of the PREMONICAO passive and their coven allies within the aura radius.
 */
public final class PremonitionLogic {

    private PremonitionLogic() {}

    /** Does this player have the PREMONICAO passive unlocked. */
    public static boolean hasPremonition(Player p) {
        return DivinationAbilities.PREMONICAO.get().isUnlocked(Witch.get(p));
    }

    /** Who a telegraph reaches among the players within premonition range of the source. */
    public static List<ServerPlayer> audience(ServerLevel level, LivingEntity source) {
        boolean marked = source.hasEffect(ModEffects.MARCA_DO_DESTINO);
        List<ServerPlayer> out = new ArrayList<>();
        // Range is compared squared to avoid a square root per player. The value is in blocks, so
        // 16 gives 256.
        List<ServerPlayer> near = level.getPlayers(p ->
                p.distanceToSqr(source) <= PriveraConfig.TUNE_PREMONITION_RANGE.v() * PriveraConfig.TUNE_PREMONITION_RANGE.v());
        for (ServerPlayer p : near) {
            // A marked source reaches everyone in range. Premonition holders are always included,
            // and `continue` skips the ally scan for them.
            if (marked || hasPremonition(p)) { out.add(p); continue; }
            // unmarked: included if allied with any premonition-holder within AURA radius
            for (ServerPlayer seer : near) {
                // The seer comes from `near`, so it must also be within range of the source. The
                // scan cost grows with the square of the nearby player count.
                if (seer != p && hasPremonition(seer) && CovenLogic.isAlly(seer, p)
                        && seer.distanceToSqr(p) <= PriveraConfig.AURA_RADIUS.v() * PriveraConfig.AURA_RADIUS.v()) {
                    out.add(p);
                    // Stop at the first qualifying seer, so each player is added at most once.
                    break;
                }
            }
        }
        return out;
    }

    /** Telegraphs a mob action; returns how many players it reached. */
    public static int telegraph(LivingEntity source, String kind) {
        if (!(source.level() instanceof ServerLevel level)) return 0;
        List<ServerPlayer> aud = audience(level, source);
        for (ServerPlayer p : aud) {
            WarningPayload.send(p, new WarningPayload(source.blockPosition(), kind,
                    PriveraConfig.DIV_PREMONICAO_WARNING.v()));
        }
        // Counts packets sent and can be 0, for example when the level is not a server level or
        // nobody qualifies.
        return aud.size();
    }
}
