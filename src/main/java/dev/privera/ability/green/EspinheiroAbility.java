/*
 * Grows thorn turrets owned by the caster on the looked-at ground, keeping each caster's count
 * under a configured cap by discarding the oldest first. cast resolves a ground block, rejects
 * air, and delegates to spawn. spawn trims the caster's existing turrets, then creates, places,
 * configures and adds the new one. Trail and burst effects run only when spawn returns a turret.
 * The cap counts only what owned finds in a 128-block box around the caster.
 */
package dev.privera.ability.green;

import dev.privera.ability.Ability;
import dev.privera.ability.AbilityPower;
import dev.privera.ability.Aim;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.ability.Targeting;
import dev.privera.ability.fx.SpellFx;
import dev.privera.config.PriveraConfig;
import dev.privera.data.WitchData;
import dev.privera.entity.ModEntities;
import dev.privera.entity.summon.ThornTurret;
import dev.privera.registry.ModSounds;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.MobSpawnType;

/** A {@link ThornTurret} grows at the looked-at spot. Multiple are allowed; the oldest are
 *  discarded once the configured max is reached. */
public class EspinheiroAbility extends Ability {
    public EspinheiroAbility() {
        super(Specialty.GREEN, Rank.PRATICANTE, Kind.ACTIVE,
            PriveraConfig.GREEN_ESPINHEIRO_COST::v,
            PriveraConfig.GREEN_ESPINHEIRO_COOLDOWN::v,
            Axis.DANO);
    }

    /** The caster's turrets within 128 blocks. */
    public static List<ThornTurret> owned(ServerLevel level, ServerPlayer player) {
        // Ownership is matched by UUID, and the box grows 128 blocks in every direction.
        return level.getEntitiesOfClass(ThornTurret.class,
            player.getBoundingBox().inflate(128),
            t -> player.getUUID().equals(t.getOwnerId()));
    }

    @Override
    public Aim aim() {
        return Aim.block((p, d) -> PriveraConfig.GREEN_ESPINHEIRO_RANGE.v(), () -> 1);
    }

    @Override
    public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
        ServerLevel level = player.serverLevel();

        BlockPos ground = Targeting.lookedAtPos(player, PriveraConfig.GREEN_ESPINHEIRO_RANGE.v());
        // Without a looked-at block, the fallback is the block under the caster's feet, shifted 2
        // blocks the way they face.
        if (ground == null) ground = player.blockPosition().below().relative(player.getDirection(), 2);
        // Air is rejected, so the turret always stands on a solid, non-air block, one block up.
        if (level.getBlockState(ground).isAir()) return CastResult.fail("no_target");

        ThornTurret turret = spawn(level, player, ground.above());
        if (turret != null) {
            SpellFx.trail(level, SpellFx.hand(player), turret.position().add(0, 0.5, 0),
                Specialty.GREEN, Specialty.GREEN.color(), 1.0f);
            SpellFx.burst(level, turret.position(), Specialty.GREEN, Specialty.GREEN.color(), 1.5f, player);
        }
        return turret == null ? CastResult.fail("no_target") : CastResult.SUCCESS;
    }

    public static ThornTurret spawn(ServerLevel level, ServerPlayer player, BlockPos at) {
        List<ThornTurret> existing = owned(level, player);
        // Negating tickCount sorts the largest age first, so index 0 is the oldest.
        existing.sort(Comparator.comparingInt(t -> -t.tickCount)); // oldest first
        // Using >= leaves room for the new turret. With a cap of 3 and 3 existing, one is
        // discarded, and the spawn brings the count back to 3.
        while (existing.size() >= PriveraConfig.GREEN_ESPINHEIRO_MAX.v()) {
            existing.remove(0).discard();
        }
        ThornTurret turret = ModEntities.ESPINHEIRO.get().create(level);
        // A failed entity creation comes back to cast as no_target.
        if (turret == null) return null;
        turret.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, player.getYRot(), 0f);
        turret.setOwnerId(player.getUUID());
        turret.finalizeSpawn(level, level.getCurrentDifficultyAt(at),
            MobSpawnType.MOB_SUMMONED, null);
        turret.applyConfig();
        float bonus = GreenPower.bonus(player);
        // Power is the Green specialty multiplier times the GreenPower bonus.
        turret.setPower((float) AbilityPower.multiplier(player, Specialty.GREEN) * bonus);
        // Lifetime is scaled from the turret's current value, e.g. 200 ticks × 1.2 → 240.
        turret.setLifetime(Math.round(turret.getLifetime() * bonus));
        level.addFreshEntity(turret);
        level.playSound(null, at, ModSounds.CRESCER.get(), SoundSource.PLAYERS, 1.0f, 0.7f);
        return turret;
    }
}
