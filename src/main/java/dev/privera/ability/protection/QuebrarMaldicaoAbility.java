/*
 * Quebrar Maldição removes curses from the caster and from each ally that CovenLogic finds within
 * the configured radius. For every player it clears harmful mob effects, resets the death mark and
 * hunt state, and syncs that data to the client. Each ally also gets an arc from the caster and a
 * mark, and a ritual sound plays once at the end. cleanse is public and static, so it can be
 * called for any player on its own.
 */
package dev.privera.ability.protection;

import dev.privera.ability.Ability;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.config.PriveraConfig;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import net.minecraft.sounds.SoundSource;

/** Quebrar Maldição — cleanses the caster and nearby allies. */
public class QuebrarMaldicaoAbility extends Ability {
    public QuebrarMaldicaoAbility() {
        super(Specialty.PROTECTION, Rank.SUPREMA, Kind.ACTIVE,
                PriveraConfig.PROT_QUEBRAR_COST::v, PriveraConfig.PROT_QUEBRAR_COOLDOWN::v,
                Axis.COVEN);
    }

    /** Strip every harmful effect from a player. */
    public static void cleanse(net.minecraft.world.entity.player.Player p) {
        // Effects are gathered first and removed afterwards, because removing them while iterating
        // getActiveEffects would change the collection during the loop and can throw
        // ConcurrentModificationException.
        java.util.List<net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect>> harmful =
                new java.util.ArrayList<>();
        for (net.minecraft.world.effect.MobEffectInstance e : p.getActiveEffects()) {
            // Only the HARMFUL category is stripped; beneficial and neutral effects stay.
            if (e.getEffect().value().getCategory()
                    == net.minecraft.world.effect.MobEffectCategory.HARMFUL) harmful.add(e.getEffect());
        }
        harmful.forEach(p::removeEffect);
        // Death marks and hunts are curses too.
        dev.privera.data.WitchData d = dev.privera.data.Witch.get(p);
        d.setDeathMark(0);
        d.setHuntEndsAt(-1L);
        // Only a ServerPlayer is synced; for any other Player the data is changed but not pushed
        // here.
        if (p instanceof net.minecraft.server.level.ServerPlayer sp) dev.privera.data.Witch.sync(sp);
    }

    @Override
    public CastResult cast(net.minecraft.server.level.ServerPlayer player,
                           dev.privera.data.WitchData data, CastContext ctx) {
        // The caster is cleansed first. alliesNear then decides which other players are treated,
        // and the burst is drawn once, centred on the caster.
        cleanse(player);
        net.minecraft.server.level.ServerLevel level = player.serverLevel();
        dev.privera.ability.fx.SpellFx.burst(level, player.position(),
                dev.privera.specialty.Specialty.PROTECTION, dev.privera.specialty.Specialty.PROTECTION.color(), 2f, player);
        for (net.minecraft.world.entity.player.Player ally : dev.privera.data.CovenLogic.alliesNear(player,
                dev.privera.config.PriveraConfig.PROT_QUEBRAR_RADIUS.v())) {
            cleanse(ally);
            dev.privera.ability.fx.SpellFx.arc(level, dev.privera.ability.fx.SpellFx.center(player),
                    dev.privera.ability.fx.SpellFx.center(ally), dev.privera.specialty.Specialty.PROTECTION.color(), 1.1f);
            dev.privera.ability.fx.SpellFx.mark(level, ally,
                    dev.privera.specialty.Specialty.PROTECTION, dev.privera.specialty.Specialty.PROTECTION.color());
        }
        player.level().playSound(null, player.blockPosition(), dev.privera.registry.ModSounds.RITUAL.get(),
                SoundSource.PLAYERS, 1f, 1.5f);
        return CastResult.SUCCESS;
    }
}
