/*
 * Starts a channel on the living entity the caster is looking at, within a drain range worked out
 * from the caster's data. A player target must pass the affect check and be awakened, and the
 * channel's action drains their essence. Any other creature must have a gift tied to its entity
 * type, and the action lends that gift to the caster. Each branch gives the channel a hold check
 * that tests the distance to the target.
 */
package dev.privera.ability.spirit;

import dev.privera.ability.Ability;
import dev.privera.ability.Aim;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.ability.Channels;
import dev.privera.ability.Targeting;
import dev.privera.config.PriveraConfig;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.registry.ModSounds;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;

/**
 * <b>Roubar Dom</b> — canal da Adepta. Num jogador desperto, drena essência; numa
 * criatura com dom, concede esse dom por tempo limitado. O alvo precisa ficar
 * dentro do alcance durante todo o canal.
 */
public class RoubarDomAbility extends Ability {
    public RoubarDomAbility() {
        // The cost supplier always returns 0, so this ability never spends essence.
        super(Specialty.SPIRIT, Rank.ADEPTA, Kind.ACTIVE, () -> 0, PriveraConfig.SPIRIT_ROUBAR_DOM_COOLDOWN::v, Axis.EXPLORACAO);
    }

    @Override
    public Aim aim() {
        return Aim.entity((caster, data) -> SpiritLogic.drainRange(data));
    }

    @Override
    public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
        // The range is read once here, and both hold checks capture it, so the limit stays fixed
        // for the whole channel.
        double range = SpiritLogic.drainRange(data);
        // Alvo mirado dentro do alcance de dreno.
        LivingEntity target = Targeting.lookedAtLiving(player, ctx, range);
        if (target == null) return CastResult.fail("no_target");

        if (target instanceof ServerPlayer victim) {
            if (!SpiritLogic.canAffect(player, victim, false)) return CastResult.fail("cant_affect");
            if (!Witch.get(victim).isAwakened()) return CastResult.fail("no_gift");
            Channels.start(player, this, victim, PriveraConfig.SPIRIT_DOM_CHANNEL.v(), ctx,
                    (caster, subject) -> DrenarAbility.holds(caster, subject, range),
                    (caster, subject) -> {
                        SpiritLogic.stealEssence(caster, (ServerPlayer) subject);
                        caster.level().playSound(null, subject.blockPosition(), ModSounds.DRENAR.get(), SoundSource.PLAYERS, 1.0F, 0.7F);
                    });
        } else {
            WitchData.Gift gift = SpiritLogic.giftOf(target.getType());
            if (gift == null) return CastResult.fail("no_gift");
            Channels.start(player, this, target, PriveraConfig.SPIRIT_DOM_CHANNEL.v(), ctx,
                    (caster, subject) -> subject.distanceTo(caster) <= range + 1.0,
                    (caster, subject) -> {
                        // The expiry is an absolute game time, e.g. time 1000 plus 600 gift ticks
                        // gives 1600.
                        SpiritLogic.grantGift(caster, gift, caster.level().getGameTime() + SpiritLogic.giftTicks(caster));
                        caster.level().playSound(null, subject.blockPosition(), ModSounds.DRENAR.get(), SoundSource.PLAYERS, 1.0F, 0.7F);
                    });
        }
        // STARTED, not SUCCESS: the drain or gift happens later, through the channel's callbacks.
        return CastResult.STARTED;
    }
}
