package dev.privera.ability.divination;

import dev.privera.ability.Ability;
import dev.privera.ability.AbilityPower;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.config.PriveraConfig;
import dev.privera.data.CovenLogic;
import dev.privera.data.WitchData;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Clarividência — vision that reveals living things through walls for the caster AND
 * their coven. Revealed entities also glow for 1.5s even if the sight ends, so the
 * pulse never strobes in and out.
 */
public class ClarividenciaAbility extends Ability {

    /**
     * Maps each caster to the game time at which their sight ends. Only isActive removes an entry,
     * and only once it has expired.
     */
    private static final Map<UUID, Long> ACTIVE = new HashMap<>();
    /**
     * Pulses go out every 20 ticks, and each one sets a 30-tick glow (PULSE_TICKS + 10). Each glow
     * overlaps the next pulse by 10 ticks, so revealed entities do not blink between pulses.
     */
    private static final int PULSE_TICKS = 20;

    public ClarividenciaAbility() {
        super(Specialty.DIVINATION, Rank.ADEPTA, Kind.ACTIVE, PriveraConfig.DIV_CLARIVIDENCIA_COST::v, PriveraConfig.DIV_CLARIVIDENCIA_COOLDOWN::v, Axis.CONTROLE, Axis.COVEN);
    }

    @Override
    public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
        int ticks = Math.round(AbilityPower.scale(player, Specialty.DIVINATION, PriveraConfig.DIV_CLARIVIDENCIA_TICKS.v()));
        // A recast overwrites the end time, so the duration restarts rather than stacking.
        // isActive uses a strict less-than, so the sight still counts on the tick equal to the
        // stored value.
        ACTIVE.put(player.getUUID(), player.level().getGameTime() + ticks);
        // Pulse at once so the reveal does not wait up to 19 ticks for the next multiple of
        // PULSE_TICKS.
        pulse(player);
        dev.privera.ability.fx.SpellFx.vision(player, dev.privera.specialty.Specialty.DIVINATION, dev.privera.specialty.Specialty.DIVINATION.color());
        player.level().playSound(null, player.blockPosition(), dev.privera.registry.ModSounds.ABILITY.get(), net.minecraft.sounds.SoundSource.PLAYERS, 1f, 0.7f);
        return CastResult.SUCCESS;
    }

    /** True while the sight lasts; expired entries are dropped. */
    public static boolean isActive(ServerPlayer player) {
        Long until = ACTIVE.get(player.getUUID());
        if (until == null) return false;
        if (until < player.level().getGameTime()) {
            ACTIVE.remove(player.getUUID());
            return false;
        }
        return true;
    }

    /** Called every tick by {@link DivinationEvents}; pulses once a second while active. */
    public static void tick(ServerPlayer player) {
        // Pulses follow world time, not cast time. Because of the short-circuit, isActive (and its
        // expiry cleanup) only runs on pulse ticks.
        if (player.level().getGameTime() % PULSE_TICKS == 0 && isActive(player)) pulse(player);
    }

    /** Living things within the radius that the caster may affect. */
    public static java.util.List<LivingEntity> targets(ServerPlayer player) {
        double r = PriveraConfig.DIV_CLARIVIDENCIA_RADIUS.v();
        // inflate gives a cube of half-width r. The squared-distance filter trims it to a sphere.
        return player.serverLevel().getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(r),
                e -> e.distanceToSqr(player) <= r * r && dev.privera.ability.TargetRules.canAffectAuto(player, e));
    }

    public static List<ServerPlayer> audience(ServerPlayer player) {
        List<ServerPlayer> out = new ArrayList<>();
        // The caster always comes first. The sp != player check keeps them from being added twice
        // if alliesNear also returns them.
        out.add(player);
        for (Player ally : CovenLogic.alliesNear(player, PriveraConfig.DIV_CLARIVIDENCIA_SHARE_RADIUS.v())) {
            if (ally instanceof ServerPlayer sp && sp != player) out.add(sp);
        }
        return out;
    }

    /** The reveal is a one-shot glow; it has to be re-sent to keep alive. */
    public static void pulse(ServerPlayer player) {
        java.util.List<Integer> ids = new java.util.ArrayList<>();
        for (LivingEntity e : targets(player)) ids.add(e.getId());
        dev.privera.network.SightPayload payload = new dev.privera.network.SightPayload(
                ids, dev.privera.specialty.Specialty.DIVINATION.color(), PULSE_TICKS + 10);
        for (ServerPlayer viewer : audience(player)) {
            dev.privera.network.SightPayload.send(viewer, payload);
        }
    }
}
