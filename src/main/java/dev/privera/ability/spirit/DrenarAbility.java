/*
 * Runs Spirit's held drain as a channel on an aimed living target. cast aims within
 * SpiritLogic.drainRange, checks the target and starts the channel through begin. The channel uses
 * holds to decide whether to go on and drainTick for each tick. Its other callback drains a target
 * that has died, become executable or is a boss, then may jump to the nearest eligible creature
 * through chain and chainTarget, which call begin again. release cancels the channel only while it
 * belongs to this ability.
 */
package dev.privera.ability.spirit;

import dev.privera.ability.Ability;
import dev.privera.ability.Aim;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.ability.Channels;
import dev.privera.ability.Holdable;
import dev.privera.ability.Targeting;
import dev.privera.ability.divination.OlharParalisanteAbility;
import dev.privera.ability.fx.SpellFx;
import dev.privera.config.PriveraConfig;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.Comparator;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DrenarAbility extends Ability implements Holdable {

    public DrenarAbility() {
        // The cost supplier always returns 0, so the drain has no cost and only the configured
        // cooldown limits it.
        super(Specialty.SPIRIT, Rank.APRENDIZ, Kind.ACTIVE, () -> 0,
                PriveraConfig.SPIRIT_DRENAR_COOLDOWN::v, Axis.DANO);
    }

    @Override public Aim aim() {
        return Aim.entity((p, d) -> SpiritLogic.drainRange(d));
    }

    /** Regra da drenagem no alvo, usada a cada verificação do canal. */
    public static boolean holds(ServerPlayer player, Entity target, double range) {
        // The extra block of slack lets a target drift slightly out of reach before the channel
        // breaks; with a range of 8 it holds up to a distance of 9.
        return target instanceof LivingEntity l
                && l.isAlive()
                && target.distanceTo(player) <= range + 1.0
                && player.hasLineOfSight(target)
                && SpiritLogic.canAffect(player, target, false);
    }

    @Override
    public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
        double range = SpiritLogic.drainRange(data);
        Entity looked = Targeting.aimed(player, ctx, range,
                e -> e instanceof LivingEntity l && SpiritLogic.canDrain(l));
        if (looked instanceof LivingEntity target) {
            // Affectability is checked after aiming, so a drainable target the player may not
            // affect fails with cant_affect rather than no_target.
            if (!SpiritLogic.canAffect(player, target, false))
                return CastResult.fail("cant_affect");
            begin(player, target, range, ctx);
            SpellFx.mark(player.serverLevel(), target, Specialty.SPIRIT, Specialty.SPIRIT.color());
            return CastResult.STARTED;
        }
        return CastResult.fail("no_target");
    }

    /** Liga a drenagem num alvo. Usada pelo {@link #cast} inicial e pelo {@link #chain}
     *  ao saltar para o próximo. */
    private void begin(ServerPlayer player, LivingEntity target, double range, CastContext ctx) {
        Channels.start(player, this, target, PriveraConfig.SPIRIT_DRENAR_MAX_TICKS.v(), ctx,
                (p, t) -> holds(p, t, range),
                (p, t) -> {
                    // A living target that meets none of these three conditions is left alone by
                    // this callback.
                    if (t instanceof LivingEntity l && (!l.isAlive()
                            || SpiritLogic.executable(l) || OlharParalisanteAbility.isBoss(l))) {
                        // Morreu, ficou executável ou é um chefe: drena.
                        // Chefes e jogadores não encadeiam para o próximo alvo.
                        boolean boss = OlharParalisanteAbility.isBoss(l);
                        boolean isPlayer = l instanceof Player;
                        SpiritLogic.drain(p, l);
                        // chain calls begin again with the same range and context, so one drain
                        // can hop through a crowd, and each hop opens a new channel with the full
                        // configured maximum ticks.
                        if (!boss && !isPlayer) chain(p, l, range, ctx);
                    }
                },
                (p, t, elapsed) -> SpiritLogic.drainTick(p, (LivingEntity) t, elapsed));
    }

    /** Próximo alvo para saltar ao drenar {@code from}, mais próximo primeiro. */
    public static LivingEntity chainTarget(ServerPlayer player, LivingEntity from, double range) {
        int r = PriveraConfig.SPIRIT_DRENAR_CHAIN_RADIUS.v();
        // A radius of zero or less turns chaining off.
        if (r <= 0) return null;
        // The inflated box only narrows the search; the squared-distance test makes the area a
        // sphere (r = 4 keeps entities within 16 squared units). holds also requires line of sight
        // from the player and a distance of at most range + 1 from the player, not from the
        // drained target.
        return player.serverLevel().getEntitiesOfClass(LivingEntity.class,
                        from.getBoundingBox().inflate(r),
                        e -> e != from && e != player
                                && e.distanceToSqr(from) <= (double) r * r
                                && SpiritLogic.canDrain(e)
                                && SpiritLogic.canAffectAuto(player, e)
                                && holds(player, e, range))
                .stream()
                .min(Comparator.comparingDouble(e -> e.distanceToSqr(from)))
                .orElse(null);
    }

    private void chain(ServerPlayer player, LivingEntity from, double range, CastContext ctx) {
        LivingEntity next = chainTarget(player, from, range);
        if (next != null) begin(player, next, range, ctx);
    }

    @Override public boolean retargets() { return true; }

    @Override
    public boolean allowsRajadaWhileHeld() { return true; }

    @Override
    public boolean hasTarget(ServerPlayer player, CastContext ctx) {
        // The same aim-and-check rule as cast is used here, so whatever reports a target is what a
        // cast would start on.
        return canDrainNow(player, ctx);
    }

    /** Há na mira, dentro do alcance de drenagem, um alvo que possa ser drenado? */
    public static boolean canDrainNow(ServerPlayer player, CastContext ctx) {
        // The range comes from Witch.get(player) because no WitchData is passed in here.
        Entity looked = Targeting.aimed(player, ctx, SpiritLogic.drainRange(Witch.get(player)),
                e -> e instanceof LivingEntity l && SpiritLogic.canDrain(l));
        return looked instanceof LivingEntity l && SpiritLogic.canAffect(player, l, false);
    }

    @Override
    public void release(ServerPlayer player, int heldTicks) {
        Channels.Channel c = Channels.get(player);
        // The ability check keeps a release of this key from cancelling a channel that another
        // ability started.
        if (c != null && c.ability() == this) Channels.cancel(player);
    }
}
