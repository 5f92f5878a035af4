package dev.privera.ability.divination;

import dev.privera.ability.Ability;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.ability.fx.SpellFx;
import dev.privera.config.PriveraConfig;
import dev.privera.data.EssenceLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.registry.ModSounds;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

/**
 * TEMPO NÃO-LINEAR (SUPREMA, active). The first cast marks the witch's position, health and essence
 * in a {@link WitchData.TimeAnchor} for the mark window; recasting while the mark is live rewinds to
 * it — health and essence restored too.
 */
public class TempoNaoLinearAbility extends Ability {

    public TempoNaoLinearAbility() {
        super(Specialty.DIVINATION, Rank.SUPREMA, Kind.ACTIVE,
                PriveraConfig.DIV_TEMPO_COST::v,
                PriveraConfig.DIV_TEMPO_COOLDOWN::v, Axis.SOBREVIVENCIA);
    }

    /** Is there a rewindable mark — set, not expired, same dimension. */
    public static boolean hasAnchor(ServerPlayer player, WitchData data) {
        WitchData.TimeAnchor anchor = data.getTimeAnchor();
        // Expiry is inclusive, so the mark is still live on the tick equal to `expiresAt`. In
        // another dimension the mark reads as absent, and a cast there overwrites it.
        return anchor != null && anchor.expiresAt() >= player.level().getGameTime()
                && anchor.dimension().equals(player.level().dimension());
    }

    /** While a mark is live, the recast (the rewind) is free. */
    @Override
    public boolean freeRecast(ServerPlayer player, WitchData data) {
        // Any cast while hasAnchor holds is a rewind, so a live mark makes the next cast cost
        // nothing.
        return hasAnchor(player, data);
    }

    /** Arms a fresh anchor at the player's current state. */
    public static void mark(ServerPlayer player, WitchData data, float essence) {
        // The block position and exact coordinates are both stored. Rewind teleports to the exact
        // coordinates.
        data.setTimeAnchor(new WitchData.TimeAnchor(player.level().dimension(), player.blockPosition(),
                player.getX(), player.getY(), player.getZ(), player.getHealth(), essence,
                player.level().getGameTime() + PriveraConfig.DIV_TEMPO_WINDOW.v()));
    }

    /**
     * Rewinds the player to the anchor: position, health, essence; falling is discarded. Consumes the
     * anchor — one mark, one rewind.
     */
    public static void rewind(ServerPlayer player, WitchData data) {
        WitchData.TimeAnchor anchor = data.getTimeAnchor();
        // Clearing first makes the anchor single-use: one mark, one rewind.
        data.setTimeAnchor(null);
        ServerLevel level = player.serverLevel();
        // The current yaw and pitch are kept, so only position rewinds, not facing.
        player.teleportTo(level, anchor.x(), anchor.y(), anchor.z(), player.getYRot(), player.getXRot());
        // Clamped because max health may have dropped since the mark, for example from 40 to 20.
        player.setHealth(Math.min(player.getMaxHealth(), anchor.health()));
        data.setEssence(anchor.essence());
        // Without this reset, a rewind during a fall would land with the fall damage built up so
        // far.
        player.fallDistance = 0;
        // Health and essence changed server-side, so the client view is refreshed here.
        Witch.sync(player);
    }

    @Override
    public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
        if (hasAnchor(player, data)) {
            // RECAST: rewind. Burst at both ends; the connecting trail only within 48 blocks.
            Vec3 from = player.position();
            rewind(player, data);
            ServerLevel sl = player.serverLevel();
            SpellFx.burst(sl, from, Specialty.DIVINATION, Specialty.DIVINATION.color(), 1.5F, player);
            // Squared compare, where 48 × 48 = 2304. Longer jumps get only the two bursts.
            if (from.distanceToSqr(player.position()) < 48 * 48) {
                SpellFx.trail(sl, from.add(0, 1, 0), player.position().add(0, 1, 0),
                        Specialty.DIVINATION, Specialty.DIVINATION.color(), 1.0F);
            }
            SpellFx.burst(sl, player.position(), Specialty.DIVINATION, Specialty.DIVINATION.color(), 2.0F, player);
            player.level().playSound(null, player.blockPosition(), ModSounds.ESPELHO.get(),
                    SoundSource.PLAYERS, 1.0F, 0.5F);
            player.displayClientMessage(Component.translatable("message.privera.time_rewind"), true);
            return CastResult.SUCCESS;
        }
        // first cast: mark the instant, storing the essence left after paying for this cast
        float spent = Math.max(0, data.getEssence() - EssenceLogic.spellCost(player, cost(player, data, ctx)));
        mark(player, data, spent);
        SpellFx.vision(player, Specialty.DIVINATION, Specialty.DIVINATION.color());
        player.level().playSound(null, player.blockPosition(), ModSounds.ESPELHO.get(),
                SoundSource.PLAYERS, 1.0F, 1.5F);
        player.displayClientMessage(Component.translatable("message.privera.time_marked"), true);
        return CastResult.SUCCESS;
    }
}
