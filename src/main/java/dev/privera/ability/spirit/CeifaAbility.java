/*
 * Casts a forward fan that hits living targets near the caster. cast gathers targets through
 * targets() and fails with "no_enemies" when there are none. Each target already in range for
 * reaping is drained by SpiritLogic without damage. Any other target takes drain-type magic damage
 * and is then drained if it fell into that range. reapable never accepts players, but players
 * below the SpiritLogic threshold take bonus damage. swing then draws the crescent and a sound
 * plays.
 */
package dev.privera.ability.spirit;

import dev.privera.ability.Ability;
import dev.privera.ability.Aim;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.ability.MagicDamage;
import dev.privera.ability.Scaling;
import dev.privera.ability.fx.SpellFx;
import dev.privera.config.PriveraConfig;
import dev.privera.data.WitchData;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModDamageTypes;
import dev.privera.registry.ModParticles;
import dev.privera.registry.ModSounds;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/** Ceifa: leque que drena os próximos. */
public class CeifaAbility extends Ability {

    public CeifaAbility() {
        // Cost and cooldown are suppliers, so config changes apply on later casts.
        super(Specialty.SPIRIT, Rank.ADEPTA, Kind.ACTIVE,
                PriveraConfig.SPIRIT_CEIFA_COST::v, PriveraConfig.SPIRIT_CEIFA_COOLDOWN::v,
                Axis.DANO, Axis.CONTROLE);
    }

    @Override
    public Aim aim() {
        return Aim.self(() -> PriveraConfig.SPIRIT_CEIFA_RANGE.v());
    }

    /** Leque cônico à frente, em linha de visão. */
    public static List<LivingEntity> targets(ServerPlayer player) {
        double range = PriveraConfig.SPIRIT_CEIFA_RANGE.v();
        // SPIRIT_CEIFA_ANGLE is used as the half-angle from the look direction: 45 admits targets
        // up to 45° to either side. swing uses the same half-width.
        double cos = Math.cos(Math.toRadians(PriveraConfig.SPIRIT_CEIFA_ANGLE.v()));
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        List<LivingEntity> out = new ArrayList<>();
        for (LivingEntity e : player.serverLevel().getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(range))) {
            if (e == player || !SpiritLogic.canAffect(player, e, true)) {
                continue;
            }
            Vec3 to = e.getBoundingBox().getCenter().subtract(eye);
            double dist = to.length();
            // Distance runs from the eyes to the target's box centre, with half its width as
            // allowance. With range 5 and width 1.4, the limit is 5.7.
            if (dist > range + e.getBbWidth() / 2.0) {
                continue;
            }
            // alvos a até 1 bloco entram mesmo fora do ângulo
            if (dist > 1 && to.normalize().dot(look) < cos) {
                continue;
            }
            // Line of sight is the last filter, so targets behind walls inside the cone are
            // excluded.
            if (!player.hasLineOfSight(e)) {
                continue;
            }
            out.add(e);
        }
        return out;
    }

    /** Alvo drenável pelo leque: executável e não jogador. */
    public static boolean reapable(LivingEntity e) {
        return !(e instanceof Player) && SpiritLogic.executable(e);
    }

    @Override
    public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
        List<LivingEntity> hit = targets(player);
        if (hit.isEmpty()) {
            return CastResult.fail("no_enemies");
        }
        ServerLevel level = player.serverLevel();
        // Damage is computed once per cast and shared by every target.
        float dmg = Scaling.byRajada(player, PriveraConfig.SPIRIT_CEIFA_DAMAGE.v(),
                PriveraConfig.SPIRIT_CEIFA_PER_D.v());
        for (LivingEntity e : hit) {
            // This is checked before damage, so targets already in range are drained rather than
            // hurt.
            if (reapable(e)) {
                // já na faixa de execução: drena direto, sem dano
                SpiritLogic.drain(player, e);
                continue;
            }
            // dano mágico; jogadores abaixo do limiar levam bônus
            float amount = e instanceof Player && SpiritLogic.belowThreshold(e)
                    ? dmg * (float) PriveraConfig.SPIRIT_DRENAR_PLAYER_BONUS.v() : dmg;
            MagicDamage.hurt(e, ModDamageTypes.source(level, ModDamageTypes.DRENAGEM, player), amount);
            // A second check catches targets that survived the hit but dropped into the reapable
            // range.
            if (reapable(e)) {
                SpiritLogic.drain(player, e); // sobreviveu mas está na faixa abaixo
            }
        }
        swing(level, player);
        level.playSound(null, player.blockPosition(), ModSounds.DRENAR.get(), SoundSource.PLAYERS, 1.2f, 0.6f);
        return CastResult.SUCCESS;
    }

    /** Lâmina em meia-lua cobrindo o leque, rastros na borda e névoa no centro. */
    private static void swing(ServerLevel level, ServerPlayer player) {
        double range = PriveraConfig.SPIRIT_CEIFA_RANGE.v();
        double half = Math.toRadians(PriveraConfig.SPIRIT_CEIFA_ANGLE.v());
        double yaw = Math.toRadians(player.getYRot());
        int c = Specialty.SPIRIT.color();
        MagicParticleOptions dust = new MagicParticleOptions(Specialty.SPIRIT.colorVector(), 1.3f);
        for (int i = 0; i <= 16; i++) {
            // 17 angles sweep from yaw - half to yaw + half in 16 equal steps. x = -sin, z = cos
            // follows Minecraft's yaw convention.
            double a = yaw - half + 2 * half * i / 16;
            // Dust goes every 1.5 blocks out to the range, so a range under 1.5 draws no spokes.
            for (double d = 1.5; d <= range; d += 1.5) {
                double x = player.getX() - Math.sin(a) * d;
                double z = player.getZ() + Math.cos(a) * d;
                SpellFx.send(level, dust, x, player.getY() + 1.0, z, 1, 0.05, 0.1, 0.05, 0.0);
            }
            double x = player.getX() - Math.sin(a) * range;
            double z = player.getZ() + Math.cos(a) * range;
            // Trail particles sit on the rim of every other spoke, 9 of the 17.
            if (i % 2 == 0) {
                SpellFx.send(level, MagicParticleOptions.of(ModParticles.TRILHA, c, 1.3f),
                        x, player.getY() + 1.0, z, 0, Math.cos(a) * 0.4, 0, Math.sin(a) * 0.4, 1.0);
            }
        }
        // A mist of 6 particles is spread over 30% of the range around the caster.
        SpellFx.send(level, MagicParticleOptions.of(ModParticles.NEVOA, c, 1.8f),
                player.getX(), player.getY(1.0), player.getZ(), 6,
                range * 0.3, 0.3, range * 0.3, 0.02);
    }
}
