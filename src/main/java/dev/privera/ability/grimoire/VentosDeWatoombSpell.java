/*
 * Casts a gust in a cone in front of the caster. Entities found near the caster are filtered by
 * inCone, then handled in a fixed order. Projectiles not owned by the caster are turned to fly
 * along the caster's look and become the caster's. Friendly players have their fire put out. Other
 * living entities that TargetRules allows are knocked back. Gust and trail particles are then
 * drawn along the cone's axis, a sound plays, and the caster gets Slow Falling. cast ignores the
 * count of entities pushed and always succeeds, even when the cone is empty.
 */
package dev.privera.ability.grimoire;

import dev.privera.ability.Ability;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.ability.TargetRules;
import dev.privera.ability.fx.SpellFx;
import dev.privera.config.PriveraConfig;
import dev.privera.data.WitchData;
import dev.privera.item.ModItems;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModParticles;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * <b>Ventos de Watoomb</b> (Livro dos Vishanti): rajada forte à frente — empurra
 * mobs/jogadores, apaga fogo de aliados, redireciona projéteis. Queda lenta para o caster.
 */
public class VentosDeWatoombSpell extends GrimoireSpell {

    /** Cosseno do meio-ângulo do cone (~40°). */
    private static final double CONE_COS = 0.76;

    public VentosDeWatoombSpell() {
        super(() -> ModItems.LIVRO_DOS_VISHANTI.get(), PriveraConfig.SPELL_VENTOS_MASTERY::v,
                PriveraConfig.SPELL_VENTOS_COST::v, PriveraConfig.SPELL_VENTOS_COOLDOWN::v,
                Ability.Axis.CONTROLE, Ability.Axis.SOBREVIVENCIA);
    }

    /**
     * The angle is measured from the eyes to the center of the entity's bounding box. An entity 5
     * blocks ahead and 3 to the side gives 5/√34 ≈ 0.857, which passes the cosine test. Anything
     * closer than 1 block passes whatever its direction.
     */
    public static boolean inCone(ServerPlayer player, Entity e, double range) {
        Vec3 eye = player.getEyePosition();
        Vec3 to = e.getBoundingBox().getCenter().subtract(eye);
        double dist = to.length();
        return dist <= range && (dist < 1 || to.normalize().dot(player.getLookAngle()) >= CONE_COS);
    }

    /**
     * O sopro em si: empurra/redireciona tudo no cone à frente do caster.
     *
     * @return quantas criaturas/jogadores foram empurrados.
     */
    public static int blow(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        double range = PriveraConfig.SPELL_VENTOS_RANGE.v();
        Vec3 look = player.getLookAngle();
        // The inflated box only narrows the search. inCone does the exact range and angle check,
        // and passing player as the excluded entity keeps the caster out.
        AABB box = player.getBoundingBox().inflate(range);
        int pushed = 0;
        for (Entity e : level.getEntities(player, box, e -> inCone(player, e, range))) {
            if (e instanceof Projectile proj) {
                // Ownership is compared by reference, so only projectiles owned by this exact
                // player object are skipped.
                if (proj.getOwner() == player) continue; // nunca redireciona o próprio disparo
                // Redireciona para a frente do caster, que passa a ser o dono do projétil
                proj.setDeltaMovement(look.scale(Math.max(1.0, proj.getDeltaMovement().length())));
                proj.setOwner(player);
                proj.hasImpulse = true;
            } else if (e instanceof Player p && TargetRules.isFriend(player, p)) {
                p.clearFire();
            } else if (e instanceof LivingEntity living && TargetRules.canAffect(player, living, true)) {
                // Knockback resistance removes at most 60% of the push: a base of 2 with
                // resistance 0.5 gives 2 × 0.7 = 1.4.
                double k = PriveraConfig.SPELL_VENTOS_KNOCKBACK.v()
                        * (1.0 - living.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE) * 0.6);
                living.setDeltaMovement(living.getDeltaMovement().add(
                        look.x * k, 0.45 + Math.max(0.0, look.y) * k * 0.5, look.z * k));
                living.hurtMarked = true; // sincroniza o impulso com o cliente
                // Only living entities that were knocked back are counted; redirected projectiles
                // and friends put out are not.
                pushed++;
            }
        }
        // Rajadas ao longo do eixo do cone, abrindo com a distância
        Vec3 eye = player.getEyePosition();
        // Six points are spaced evenly up to the full range, and each spreads 0.2 × i, so the gust
        // widens with distance.
        for (int i = 1; i <= 6; i++) {
            Vec3 p = eye.add(look.scale(i * range / 6.0));
            level.sendParticles(ParticleTypes.GUST, p.x, p.y, p.z, 1, 0.2 * i, 0.2 * i, 0.2 * i, 0.0);
            // fiapos na direção do vento
            for (int k = 0; k < 2; k++) {
                // The random jitter for each wisp also grows with i, up to ±0.2 × i blocks on each
                // axis.
                SpellFx.send(level,
                        MagicParticleOptions.of(
                                ModParticles.TRILHA, 0xBFE6FF, 1.3f),
                        p.x + (level.random.nextDouble() - 0.5) * 0.4 * i,
                        p.y + (level.random.nextDouble() - 0.5) * 0.4 * i,
                        p.z + (level.random.nextDouble() - 0.5) * 0.4 * i, 0,
                        look.x * 0.6, look.y * 0.6, look.z * 0.6, 1.0);
            }
        }
        level.playSound(null, player.blockPosition(), SoundEvents.WIND_CHARGE_BURST.value(),
                SoundSource.PLAYERS, 1f, 0.9f);
        // Queda lenta pro próprio caster
        player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING,
                PriveraConfig.SPELL_VENTOS_SLOW_FALL_TICKS.v(), 0));
        return pushed;
    }

    @Override
    public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
        // The pushed count is discarded; the cast reports success regardless.
        blow(player);
        return CastResult.SUCCESS;
    }
}
