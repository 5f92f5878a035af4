/*
 * Starts a channeled Spirit drain only when at least one living entity within the configured
 * radius passes SpiritLogic.canAffectAuto. Otherwise it fails with "no_enemies". Target choice and
 * the drain itself happen in SpiritLogic.startTotalDrain.
 */
package dev.privera.ability.spirit;

import dev.privera.ability.Ability;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.ability.fx.SpellFx;
import dev.privera.config.PriveraConfig;
import dev.privera.data.WitchData;
import dev.privera.registry.ModSounds;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;

/** Drenagem Total: com alvos no raio, inicia a drenagem canalizada. */
public class DrenagemTotalAbility extends Ability {

    public DrenagemTotalAbility() {
        super(Specialty.SPIRIT, Rank.SUPREMA, Kind.ACTIVE,
                PriveraConfig.SPIRIT_TOTAL_COST::v, PriveraConfig.SPIRIT_TOTAL_COOLDOWN::v, Axis.DANO);
    }

    @Override
    public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
        int r = PriveraConfig.SPIRIT_TOTAL_RADIUS.v();
        // The box prefilter is narrowed by squared distance to a true sphere: radius 8 compares
        // against 64.
        boolean any = !player.serverLevel().getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(r),
                e -> e.distanceToSqr(player) <= r * r && SpiritLogic.canAffectAuto(player, e)).isEmpty();
        if (!any) {
            return CastResult.fail("no_enemies");
        }
        SpiritLogic.startTotalDrain(player);
        // The burst and sound play only after the drain has started.
        SpellFx.burst(player.serverLevel(), player.position(), Specialty.SPIRIT, Specialty.SPIRIT.color(), r, player);
        player.level().playSound(null, player.blockPosition(),
                ModSounds.DRENAR.get(), SoundSource.PLAYERS, 1.5f, 0.5f);
        return CastResult.SUCCESS;
    }
}
