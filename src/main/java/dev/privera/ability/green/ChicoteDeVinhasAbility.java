/*
 * Resolves a vine-whip cast into one of two outcomes. A normal cast takes the aimed living entity
 * the caster may affect and hands it to lash, which damages, pulls and roots it. A sneaking cast
 * takes that same entity's center or, failing that, the looked-at block, and hands the point to
 * grapple, which launches the caster toward it. Both outcomes draw the vine through the private
 * vine helper first. One range config value drives the aim preview, the entity search and the
 * block lookup.
 */
package dev.privera.ability.green;

import dev.privera.ability.Ability;
import dev.privera.ability.Aim;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.ability.MagicDamage;
import dev.privera.ability.Scaling;
import dev.privera.ability.TargetRules;
import dev.privera.ability.Targeting;
import dev.privera.ability.fx.SpellFx;
import dev.privera.config.AbilityScalingConfig;
import dev.privera.config.PriveraConfig;
import dev.privera.data.WitchData;
import dev.privera.effect.ModEffects;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModDamageTypes;
import dev.privera.registry.ModParticles;
import dev.privera.registry.ModSounds;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A vine lashes the aimed target: thorn damage, a pull toward the caster and rooting.
 * Shift-cast turns it into a grapple that flings the caster toward the aimed entity or block.
 */
public class ChicoteDeVinhasAbility extends Ability {
    @Override
    public boolean hasAlternate() { return true; }

    /**
     * Cost and cooldown are passed as method references, so the config values are read each time
     * they are called rather than copied here.
     */
    public ChicoteDeVinhasAbility() {
        super(Specialty.GREEN, Rank.APRENDIZ, Kind.ACTIVE,
            PriveraConfig.GREEN_CHICOTE_COST::v,
            PriveraConfig.GREEN_CHICOTE_COOLDOWN::v,
            Axis.DANO, Axis.CONTROLE);
    }

    @Override
    public Aim aim() {
        return Aim.entity((p, d) -> PriveraConfig.GREEN_CHICOTE_RANGE.v());
    }

    @Override
    public Aim aim(Player player) {
        // The preview follows the shift key, matching the sneaking branch in cast: a block aim for
        // the grapple, otherwise the entity aim from aim().
        return player.isShiftKeyDown()
            ? Aim.block((p, d) -> PriveraConfig.GREEN_CHICOTE_RANGE.v(), () -> 1)
            : aim();
    }

    @Override
    public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
        double range = PriveraConfig.GREEN_CHICOTE_RANGE.v();

        // One target lookup feeds both branches, so while grappling an aimed entity wins over any
        // block behind it.
        Entity target = Targeting.aimed(player, ctx, range,
            e -> e instanceof LivingEntity l && l.isAlive() && TargetRules.canAffect(player, e, false));

        if (ctx.sneaking()) {
            Vec3 point = null;
            if (target != null) {
                // Aims at half the bounding-box height, e.g. 0.9 above the feet for a 1.8-tall
                // entity.
                point = target.position().add(0, target.getBbHeight() * 0.5, 0);
            } else {
                BlockHitResult block = Targeting.lookedAtBlock(player, range);
                // A MISS result leaves point null, so grappling at open sky fails with no_target.
                if (block.getType() != HitResult.Type.MISS) point = block.getLocation();
            }
            if (point == null) return CastResult.fail("no_target");
            grapple(player, point);
            return CastResult.SUCCESS;
        }

        if (!(target instanceof LivingEntity living)) return CastResult.fail("no_target");
        // The GreenPower bonus multiplies both the damage and the root duration inside lash.
        lash(player, living, GreenPower.bonus(player));
        return CastResult.SUCCESS;
    }

    /** The vine lash: damage, pull, root. */
    public static void lash(ServerPlayer player, LivingEntity target, float bonus) {
        ServerLevel level = player.serverLevel();
        vine(level, player, target.position().add(0, target.getBbHeight() * 0.5, 0));

        // Base damage is scaled by Scaling.byRajada with the per-D config, then multiplied by the
        // bonus.
        float dmg = Scaling.byRajada(player, PriveraConfig.GREEN_CHICOTE_DAMAGE.v(),
            AbilityScalingConfig.CHICOTE_PER_D.v()) * bonus;
        MagicDamage.hurt(target, ModDamageTypes.source(level, ModDamageTypes.ESPINHOS, player), dmg);

        // The direction runs from the target to the caster, so the velocity drags the target
        // inward.
        Vec3 dir = player.position().subtract(target.position());
        double dist = dir.length();
        // Targets within 2 blocks are not pulled. Speed is min(config, 0.25 + 0.12 × dist), e.g.
        // 0.25 + 1.2 = 1.45 at 10 blocks before the cap, plus 0.35 upward added after normalizing.
        if (dist > 2.0) {
            Vec3 pull = dir.normalize()
                .scale(Math.min(PriveraConfig.GREEN_CHICOTE_PULL.v(), 0.25 + dist * 0.12))
                .add(0, 0.35, 0);
            target.setDeltaMovement(pull);
            // Setting hurtMarked makes the server send the new velocity to clients.
            target.hurtMarked = true;
        }
        target.addEffect(new MobEffectInstance(ModEffects.ENRAIZADO,
            Math.round(PriveraConfig.GREEN_CHICOTE_ROOT_TICKS.v() * bonus), 0), player);

        level.playSound(null, target.blockPosition(), ModSounds.CRESCER.get(),
            SoundSource.PLAYERS, 1.0f, 1.5f);
    }

    /** Hook-flight toward the point. */
    public static void grapple(ServerPlayer player, Vec3 point) {
        ServerLevel level = player.serverLevel();
        vine(level, player, point);
        Vec3 dir = point.subtract(player.position());
        double dist = dir.length();
        // The vine is still drawn within 1.5 blocks, but the caster is not launched.
        if (dist < 1.5) return;
        // Speed is min(config, 0.4 + 0.1 × dist), e.g. 1.2 at 8 blocks, plus 0.3 upward.
        Vec3 vel = dir.normalize()
            .scale(Math.min(PriveraConfig.GREEN_CHICOTE_GRAPPLE.v(), 0.4 + dist * 0.1))
            .add(0, 0.3, 0);
        player.setDeltaMovement(vel);
        player.hurtMarked = true;
        // Clearing the fall distance and adding 30 ticks of slow falling soften the landing after
        // the launch.
        player.fallDistance = 0;
        player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 30, 0, false, false));
        level.playSound(null, player.blockPosition(), ModSounds.CRESCER.get(),
            SoundSource.PLAYERS, 1.0f, 1.2f);
    }

    /** Vine rendered as a weaving particle line from in front of the caster to the point, with leaf puffs. */
    private static void vine(ServerLevel level, ServerPlayer player, Vec3 to) {
        // The vine starts 0.8 blocks ahead of the eyes and 0.35 below them.
        Vec3 from = player.getEyePosition().add(player.getLookAngle().scale(0.8)).add(0, -0.35, 0);
        Vec3 path = to.subtract(from);
        double len = path.length();
        if (len < 0.1) return;
        int c = Specialty.GREEN.color();
        Vec3 dir = path.scale(1.0 / len);
        Vec3 side = dir.cross(new Vec3(0, 1, 0));
        // When the path is nearly vertical, the cross product with the up axis collapses toward
        // zero, so the x axis stands in as the side vector.
        side = side.lengthSqr() < 1.0e-4 ? new Vec3(1, 0, 0) : side.normalize();
        Vec3 up = side.cross(dir).normalize();

        // Steps every 0.3 blocks along a helix of radius 0.12 that turns 2.6 radians per block.
        for (double t = 0; t < len; t += 0.3) {
            Vec3 p = from.add(dir.scale(t));
            double a = t * 2.6;
            Vec3 q = p.add(side.scale(Math.cos(a) * 0.12)).add(up.scale(Math.sin(a) * 0.12));
            SpellFx.send(level, MagicParticleOptions.of(ModParticles.MAGIA, c, 1.0f),
                q.x, q.y, q.z, 1, 0.01, 0.01, 0.01, 0.0);
            // Leaves appear where the truncated t × 3 is a multiple of 5. With 0.3-block steps
            // that puts two at the start (t = 0 and 0.3), then one roughly every 1.7 to 1.8
            // blocks.
            if ((int) (t * 3.0) % 5 == 0) {
                SpellFx.send(level, MagicParticleOptions.of(ModParticles.FOLHA, 0x6EC84A, 1.2f),
                    p.x, p.y, p.z, 1, 0.1, 0.1, 0.1, 0.0);
            }
        }
        SpellFx.send(level, MagicParticleOptions.of(ModParticles.FLOR, c, 1.2f),
            to.x, to.y, to.z, 2, 0.3, 0.1, 0.3, 0.0);
    }
}
