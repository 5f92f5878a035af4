/*
 * Plants a single life flower per caster on the targeted ground. cast resolves the block, rejects
 * air, and calls plant. plant discards every flower that LifeFlower.owned returns for this caster,
 * then creates, positions, configures and adds a new one. The aim footprint and the cast burst
 * both derive from the flower radius config.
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
import dev.privera.entity.GeoAnims;
import dev.privera.entity.ModEntities;
import dev.privera.entity.summon.LifeFlower;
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

/** The Flor da Vida: one {@link LifeFlower} per caster, planted on the targeted block. */
public class FlorDaVidaAbility extends Ability {
    public FlorDaVidaAbility() {
        super(Specialty.GREEN, Rank.ADEPTA, Ability.Kind.ACTIVE,
            PriveraConfig.GREEN_FLOR_COST::v,
            PriveraConfig.GREEN_FLOR_COOLDOWN::v,
            Ability.Axis.SOBREVIVENCIA, Ability.Axis.COVEN);
    }

    @Override
    public Aim aim() {
        // The footprint is radius × 2 + 1 rounded, e.g. 9 blocks across for a radius of 4.
        return Aim.block((p, d) -> PriveraConfig.GREEN_FLOR_RANGE.v(),
            () -> (int) Math.round(PriveraConfig.GREEN_FLOR_RADIUS.v() * 2 + 1));
    }

    @Override
    public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
        ServerLevel level = player.serverLevel();
        BlockPos ground = Targeting.lookedAtPos(player, PriveraConfig.GREEN_FLOR_RANGE.v());
        // Without a looked-at block, the fallback is the block under the caster, so the flower
        // grows at their feet.
        if (ground == null) ground = player.blockPosition().below();
        if (level.getBlockState(ground).isAir()) return CastResult.fail("no_target");

        LifeFlower flower = plant(level, player, ground.above());
        if (flower == null) return CastResult.fail("no_target");
        SpellFx.trail(level, SpellFx.hand(player), flower.position().add(0, 0.5, 0),
            Specialty.GREEN, Specialty.GREEN.color(), 1.0f);
        SpellFx.burst(level, flower.position(), Specialty.GREEN, Specialty.GREEN.color(),
            (float) PriveraConfig.GREEN_FLOR_RADIUS.v(), player);
        return CastResult.SUCCESS;
    }

    /** One flower per caster: any existing ones are discarded. */
    public static LifeFlower plant(ServerLevel level, ServerPlayer player, BlockPos at) {
        List<LifeFlower> existing = LifeFlower.owned(level, player);
        existing.sort(Comparator.comparingInt(f -> -f.tickCount)); // oldest first
        // Every flower returned is discarded whatever its age, which keeps one flower per caster.
        for (LifeFlower old : existing) old.discard();

        LifeFlower flower = ModEntities.FLOR_DA_VIDA.get().create(level);
        // A failed entity creation returns null, and cast reports it as no_target.
        if (flower == null) return null;
        flower.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, player.getYRot(), 0f);
        flower.setOwnerId(player.getUUID());
        flower.finalizeSpawn(level, level.getCurrentDifficultyAt(at),
            MobSpawnType.MOB_SUMMONED, null);
        // Power is the Green specialty multiplier times the GreenPower bonus; applyConfig receives
        // it together with the owner.
        float power = (float) AbilityPower.multiplier(player, Specialty.GREEN)
            * GreenPower.bonus(player);
        flower.applyConfig(player, power);
        level.addFreshEntity(flower);
        // The cast animation is triggered after the flower has been added to the level.
        GeoAnims.cast(flower);
        level.playSound(null, at, ModSounds.CRESCER.get(), SoundSource.PLAYERS, 1.0f, 1.3f);
        return flower;
    }
}
