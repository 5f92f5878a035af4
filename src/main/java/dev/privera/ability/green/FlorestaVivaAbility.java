/*
 * Runs a timed area spell centred where the caster stood when it was cast. cast refuses unless at
 * least one entity in range can be affected, then stores a Grove for the caster in a static map
 * shared by all instances. That Grove holds the dimension, centre, end tick and a bonus fixed at
 * cast time. tick must be driven per owner: it drops the Grove once it expires or the owner
 * changes dimension. Otherwise it draws the ring every 10 remaining ticks and calls pulse every
 * 20, which heals friends, damages others and sometimes roots them.
 */
package dev.privera.ability.green;

import dev.privera.ability.Ability;
import dev.privera.ability.Aim;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.ability.MagicDamage;
import dev.privera.ability.Scaling;
import dev.privera.ability.TargetRules;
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

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Verde Suprema: floresta em torno da bruxa por uma duração. Inimigos dentro tomam dano
 *  contínuo e, a cada intervalo configurado, são enraizados; a bruxa e seus aliados no
 *  alcance se curam. */
public class FlorestaVivaAbility extends Ability {

    /**
     * until is an absolute game time, not a duration; bonus is a multiplier captured once in cast,
     * so later changes to the caster's power do not affect a running grove.
     */
    public record Grove(ResourceKey<Level> dimension, Vec3 center, long until, float bonus) {}

    /**
     * One grove per player: casting again overwrites the previous entry, moving the centre and
     * resetting the end time. Entries leave only through tick or clear.
     */
    private static final Map<UUID, Grove> GROVES = new HashMap<>();

    public FlorestaVivaAbility() {
        super(Specialty.GREEN, Rank.SUPREMA, Kind.ACTIVE, PriveraConfig.GREEN_FLORESTA_VIVA_COST::v,
                PriveraConfig.GREEN_FLORESTA_VIVA_COOLDOWN::v, Axis.DANO, Axis.CONTROLE, Axis.COVEN);
    }

    @Override
    public Aim aim() {
        return Aim.self(PriveraConfig.GREEN_FLORESTA_VIVA_RADIUS::v);
    }

    @Override
    public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
        int r = PriveraConfig.GREEN_FLORESTA_VIVA_RADIUS.v();
        // The box is widened by r sideways and 4 vertically, then filtered by true 3D distance.
        // With r=8, an entity 7 blocks away and 3 up gives 49+9=58 <= 64 and counts.
        boolean any = !player.serverLevel().getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(r, 4, r),
                e -> e.distanceToSqr(player) <= r * r && TargetRules.canAffectAuto(player, e)).isEmpty();
        // With nothing affectable in range no grove is stored.
        if (!any) return CastResult.fail("no_enemies");

        float bonus = GreenPower.bonus(player);
        // The centre is fixed at the cast position; the grove does not follow the player
        // afterwards.
        GROVES.put(player.getUUID(), new Grove(player.level().dimension(), player.position(),
                player.level().getGameTime() + PriveraConfig.GREEN_FLORESTA_VIVA_TICKS.v(), bonus));
        player.level().playSound(null, player.blockPosition(), ModSounds.CRESCER.get(), SoundSource.PLAYERS, 2.0f, 0.4f);
        return CastResult.SUCCESS;
    }

    public static Grove grove(Player player) {
        return GROVES.get(player.getUUID());
    }

    public static void clear(Player player) {
        GROVES.remove(player.getUUID());
    }

    /** Tick: anel a cada 10 ticks; pulso a cada 20, com raiz quando o tempo restante cai no intervalo. */
    public static void tick(ServerPlayer owner) {
        Grove g = GROVES.get(owner.getUUID());
        if (g == null) return;
        ServerLevel level = owner.serverLevel();
        long now = level.getGameTime();
        // An expired grove or a dimension change ends it before any effect runs this tick, so left
        // below is always at least 1.
        if (now >= g.until() || !level.dimension().equals(g.dimension())) {
            GROVES.remove(owner.getUUID());
            return;
        }
        // Effects are phased on ticks remaining, not ticks elapsed. With a duration of 200 cast at
        // tick 1000, left=190 draws only the ring and left=180 draws the ring and pulses. Roots
        // need left to be a multiple of both 20 and the root interval. An interval of 60 roots at
        // 180, 120 and 60. The interval must be non-zero for the modulo.
        long left = g.until() - now;
        if (left % 10 == 0) ring(level, g);
        if (left % 20 == 0) pulse(owner, level, g, left % PriveraConfig.GREEN_FLORESTA_VIVA_ROOT_INTERVAL.v() == 0);
    }

    /** Cura a dona e aliados no alcance; dano de espinhos em inimigos; raiz opcional. Retorna inimigos atingidos. */
    public static int pulse(ServerPlayer owner, ServerLevel level, Grove g, boolean roots) {
        int r = PriveraConfig.GREEN_FLORESTA_VIVA_RADIUS.v();
        int hit = 0;
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                new AABB(g.center(), g.center()).inflate(r, 4, r))) {
            // Distance is measured from the stored centre in 3D, matching the cast check.
            if (e.position().distanceToSqr(g.center()) > r * r) continue;
            // Only the owner and friendly players are healed; any other living entity falls
            // through to the enemy check below. Healed entities skip the damage path.
            if (e == owner || (e instanceof Player p && TargetRules.isFriend(owner, p))) {
                e.heal((float) (PriveraConfig.GREEN_FLORESTA_VIVA_HEAL.v() * g.bonus()));
                continue;
            }
            if (!TargetRules.canAffectAuto(owner, e)) continue;
            // Damage per pulse is recomputed for each entity from the owner's current scaling,
            // then multiplied by the bonus stored at cast.
            float dps = Scaling.byRajada(owner, PriveraConfig.GREEN_FLORESTA_VIVA_DPS.v(), AbilityScalingConfig.FLORESTA_PER_D.v()) * g.bonus();
            MagicDamage.hurt(e, ModDamageTypes.source(level, ModDamageTypes.ESPINHOS, owner), dps);
            // Amplifier 0, with the owner given as the effect's source.
            if (roots) e.addEffect(new MobEffectInstance(ModEffects.ENRAIZADO, PriveraConfig.GREEN_FLORESTA_VIVA_ROOT_TICKS.v(), 0), owner);
            SpellFx.send(level, MagicParticleOptions.of(ModParticles.FLOR, Specialty.GREEN.color(), 1.0f),
                    e.getX(), e.getY() + 0.05, e.getZ(), 2, 0.4, 0.0, 0.4, 0.0);
            SpellFx.send(level, MagicParticleOptions.of(ModParticles.FOLHA, 7260234, 1.2f),
                    e.getX(), e.getY() + 1.4, e.getZ(), 3, 0.4, 0.3, 0.4, 0.0);
            hit++;
        }
        return hit;
    }

    /**
     * 48 points around the circle, spaced 2π/48 (7.5°) apart. Every 6th point, 8 in all, is a
     * flower at ground level; the rest are dust 0.3 higher with a small vertical spread.
     */
    private static void ring(ServerLevel level, Grove g) {
        int r = PriveraConfig.GREEN_FLORESTA_VIVA_RADIUS.v();
        int c = Specialty.GREEN.color();
        MagicParticleOptions dust = new MagicParticleOptions(Specialty.GREEN.colorVector(), 1.4f);
        for (int i = 0; i < 48; i++) {
            double a = i * Math.PI * 2 / 48;
            double x = g.center().x + Math.cos(a) * r;
            double z = g.center().z + Math.sin(a) * r;
            SpellFx.send(level, i % 6 == 0 ? MagicParticleOptions.of(ModParticles.FLOR, c, 1.3f) : dust,
                    x, g.center().y + (i % 6 == 0 ? 0.05 : 0.3), z, 1, 0.05, i % 6 == 0 ? 0.0 : 0.2, 0.05, 0.0);
        }
        for (int i = 0; i < 12; i++) {
            double a = level.random.nextDouble() * Math.PI * 2;
            // Radius is drawn uniformly, so the 12 canopy particles at 2.5 above the centre
            // cluster towards the middle and alternate petal and magic.
            double d = level.random.nextDouble() * r;
            SpellFx.send(level, MagicParticleOptions.of(i % 2 == 0 ? ModParticles.PETALA : ModParticles.MAGIA, c, 1.0f),
                    g.center().x + Math.cos(a) * d, g.center().y + 2.5, g.center().z + Math.sin(a) * d, 1, 0.0, 0.0, 0.0, 0.0);
        }
    }
}
