package dev.privera.ability.protection;

import dev.privera.ability.Ability;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastPower;
import dev.privera.ability.CastResult;
import dev.privera.ability.MagicDamage;
import dev.privera.ability.Scaling;
import dev.privera.ability.TargetRules;
import dev.privera.ability.fx.SpellFx;
import dev.privera.config.AbilityScalingConfig;
import dev.privera.config.PriveraConfig;
import dev.privera.data.WitchData;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModParticles;
import dev.privera.registry.ModSounds;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Investida. Dash horizontal na direção do olhar: quem estiver no caminho leva dano
 * (escala por rajada) e é empurrado para o lado (STAGGER), cada alvo no máximo uma vez
 * por dash.
 *
 * Hitbox intencionalmente LOOSE: sweep de BoundingBox com inflate.
 *
 * ONDA DE CHOQUE: no fim do dash, um pulso ao redor empurra vivos pra fora e devolve
 * projéteis alheios na direção oposta à bruxa.
 */
public class InvestidaAbility extends Ability {

    /**
     * Horizontal speed in blocks per tick, used both for the push and for the dash length.
     */
    private static final double SPEED = 1.25;

    private static final class Dash {
        /**
         * `hit` stores entity ids, so one target is damaged at most once per dash even across
         * several sweeps.
         */
        final Vec3 dir; final float power; final Set<Integer> hit = new HashSet<>();
        int ticksLeft; Vec3 last;
        Dash(Vec3 dir, float power, int ticks, Vec3 start) {
            this.dir = dir; this.power = power; this.ticksLeft = ticks; this.last = start;
        }
    }
    /**
     * One dash per player. Recasting replaces it and starts with a fresh hit set.
     */
    private static final Map<UUID, Dash> DASHES = new HashMap<>();

    public InvestidaAbility() {
        super(Specialty.PROTECTION, Rank.PRATICANTE, Kind.ACTIVE,
                PriveraConfig.PROT_INVESTIDA_COST::v, PriveraConfig.PROT_INVESTIDA_COOLDOWN::v,
                Axis.CONTROLE, Axis.DANO);
    }

    // sem aim() próprio: impulsiona à frente.

    @Override
    public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
        // Only the horizontal part of the look is kept. Looking straight up or down leaves almost
        // nothing, and the cast fails.
        Vec3 dir = player.getLookAngle().multiply(1, 0, 1);
        if (dir.lengthSqr() < 0.0001) return CastResult.fail("no_target");
        dir = dir.normalize();
        // The tick count rounds up: a distance of 8 at 1.25 gives 6.4, so 7 ticks.
        int ticks = (int) Math.ceil(PriveraConfig.PROT_INVESTIDA_DISTANCE.v() / SPEED);
        // Cast power is captured now, so the hits and the final shock use the cast's power, not
        // whatever is current later.
        DASHES.put(player.getUUID(), new Dash(dir, CastPower.current(player), ticks, player.position()));
        push(player, dir);
        player.serverLevel().playSound(null, player.blockPosition(),
                ModSounds.ESCUDO.get(), SoundSource.PLAYERS, 1.0f, 0.7f);
        return CastResult.SUCCESS;
    }

    private static void push(ServerPlayer player, Vec3 dir) {
        // Vertical speed is raised to at least 0.05, which stops any fall during the dash but
        // keeps a stronger upward motion.
        player.setDeltaMovement(dir.x * SPEED,
                Math.max(0.05, player.getDeltaMovement().y), dir.z * SPEED);
        // This makes the server send the new velocity to the client.
        player.hurtMarked = true;
        player.fallDistance = 0;         // a investida não vira queda
    }

    public static boolean isDashing(ServerPlayer player) { return DASHES.containsKey(player.getUUID()); }

    /** Chamado a cada tick. No fim do dash, dispara o CHOQUE. */
    public static void tick(ServerPlayer player) {
        Dash d = DASHES.get(player.getUUID());
        if (d == null) return;

        Vec3 now = player.position();
        sweep(player, d, d.last, now);   // colhe o trecho percorrido desde o último tick; d.hit evita re-hit no mesmo dash
        d.last = now;

        ServerLevel level = player.serverLevel();
        SpellFx.send(level, MagicParticleOptions.of(
                        ModParticles.FAISCA, Specialty.PROTECTION.color(), 1.2f),
                now.x, now.y + 1.0, now.z, 4, 0.3, 0.4, 0.3, 0.05);
        // rastro para trás, oposto à direção do dash
        SpellFx.send(level, MagicParticleOptions.of(
                        ModParticles.TRILHA, Specialty.PROTECTION.color(), 1.4f),
                now.x, now.y + 1.0, now.z, 0,
                -d.dir.x * 0.5, 0.02, -d.dir.z * 0.5, 1.0);
        // arcos elétricos à frente, a cada 2 ticks
        if (d.ticksLeft % 2 == 0) {
            SpellFx.arc(level, now.add(0, 1.0, 0),
                    now.add(d.dir.scale(1.2)).add(0, 0.6 + level.random.nextDouble() * 0.8, 0),
                    Specialty.PROTECTION.color(), 1.0f);
        }

        // Pre-decrement: the push from cast plus the pushes here total `ticks`, and the last tick
        // ends the dash instead of pushing.
        if (--d.ticksLeft > 0) { push(player, d.dir); return; }   // momentum até o fim do curso
        DASHES.remove(player.getUUID());
        // Only horizontal speed is cut, to 20%; vertical motion is kept.
        player.setDeltaMovement(player.getDeltaMovement().multiply(0.2, 1, 0.2));  // freia na horizontal
        player.hurtMarked = true;
        // o choque sai com a potência guardada no início do dash
        CastPower.run(player, d.power, () -> shockwave(player));
    }

    /** Hitbox LOOSE: colhe vivos no caminho de `from` a `to`. */
    public static int sweep(ServerPlayer player, Vec3 from, Vec3 to) {
        // The public form builds a throwaway Dash with an empty hit set, so its hits are not
        // deduplicated against a running dash.
        Vec3 dir = to.subtract(from).multiply(1, 0, 1);
        Dash d = new Dash(dir.lengthSqr() < 0.0001 ? player.getLookAngle() : dir.normalize(),
                CastPower.current(player), 0, from);
        return sweep(player, d, from, to);
    }

    private static int sweep(ServerPlayer player, Dash d, Vec3 from, Vec3 to) {
        // The player's box is placed at both ends, joined into one box and grown by 0.8 on every
        // side. Diagonal paths therefore cover extra corners.
        AABB box = player.getBoundingBox().move(from.subtract(player.position()))
                .minmax(player.getBoundingBox().move(to.subtract(player.position())))
                .inflate(0.8);
        int n = 0;
        for (LivingEntity e : player.serverLevel().getEntitiesOfClass(LivingEntity.class, box)) {
            if (d.hit.contains(e.getId()) || !TargetRules.canAffect(player, e, true)) continue;
            d.hit.add(e.getId());
            float dmg = Scaling.byRajada(player, PriveraConfig.PROT_INVESTIDA_DAMAGE.v(),
                    AbilityScalingConfig.INVESTIDA_PER_D.v());
            CastPower.run(player, d.power, () -> MagicDamage.hurt(e, player.damageSources().playerAttack(player), dmg));
            Vec3 side = new Vec3(-d.dir.z, 0, d.dir.x);   // perpendicular: lado do impacto
            // The push goes to whichever side of the path the target is on, measured from `to`.
            if (side.dot(e.position().subtract(to)) < 0) side = side.scale(-1);
            // Each target gets 0.9 sideways plus 0.5 along the dash, and 0.35 upward.
            e.push(side.x * 0.9 + d.dir.x * 0.5, 0.35, side.z * 0.9 + d.dir.z * 0.5);  // STAGGER
            e.hurtMarked = true;
            n++;
        }
        return n;
    }

    /**
     * CHOQUE: pulso ao redor do caster. Projéteis de outros donos são lançados para longe
     * da bruxa; vivos afetáveis são empurrados pra fora. Devolve quantos foram atingidos.
     */
    public static int shockwave(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        int r = PriveraConfig.PROT_INVESTIDA_SHOCK_RADIUS.v();
        double strength = PriveraConfig.PROT_INVESTIDA_SHOCK_STRENGTH.v();
        int n = 0;
        // getEntities excludes the caster. The cube query is cut to a sphere of radius r on the
        // next line.
        for (Entity e : level.getEntities(player, player.getBoundingBox().inflate(r))) {
            if (e.distanceToSqr(player) > (double) r * r) continue;
            Vec3 away = e.position().subtract(player.position()).multiply(1, 0, 1);
            // An entity straight above or below the caster is pushed along the look direction
            // instead.
            if (away.lengthSqr() < 0.0001) away = player.getLookAngle().multiply(1, 0, 1);
            away = away.normalize();
            // Projectiles owned by the caster are left alone. Others keep their speed plus 0.5, so
            // 1.5 becomes 2.0, pointed away from the caster.
            if (e instanceof Projectile proj && proj.getOwner() != player) {
                proj.setDeltaMovement(away.scale(proj.getDeltaMovement().length() + 0.5));  // lança para longe da bruxa
                proj.hurtMarked = true;
                n++;
            } else if (e instanceof LivingEntity living && TargetRules.canAffectAuto(player, living)) {
                living.push(away.x * strength, 0.4, away.z * strength);
                living.hurtMarked = true;
                n++;
            }
        }
        SpellFx.burst(level, player.position(), Specialty.PROTECTION, Specialty.PROTECTION.color(), r, player);
        level.playSound(null, player.blockPosition(),
                ModSounds.ESCUDO.get(), SoundSource.PLAYERS, 1.0f, 0.5f);
        return n;
    }

    /**
     * This drops the dash without firing the shockwave.
     */
    public static void clear(ServerPlayer player) { DASHES.remove(player.getUUID()); }
}
