package dev.privera.ability.green;

import dev.privera.ability.Ability;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.ability.TargetRules;
import dev.privera.ability.base.RajadaLogic;
import dev.privera.ability.fx.SpellFx;
import dev.privera.config.PriveraConfig;
import dev.privera.data.WitchData;
import dev.privera.effect.ModEffects;
import dev.privera.entity.ModEntities;
import dev.privera.entity.summon.RootWolf;
import dev.privera.registry.ModSounds;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Matilha de Raízes: invoca lobos de raiz que herdam o dano da bruxa e uivam por ela, enraizando os
 * alvos ao redor.
 */
public class MatilhaAbility extends Ability {

    public MatilhaAbility() {
        super(Specialty.GREEN, Rank.MESTRA, Kind.ACTIVE,
                PriveraConfig.GREEN_MATILHA_COST::v, PriveraConfig.GREEN_MATILHA_COOLDOWN::v, Axis.DANO);
    }

    /**
     * O dano herdado pelos lobos: um piso fixo + uma fração do dano base da bruxa
     * ({@link RajadaLogic#baseDamage}) — cresce junto com ela, não é um número congelado.
     */
    public static double inheritedDamage(WitchData data) {
        // For example, a base of 2, witch base damage 6 and inherit 0.5 give 5.
        return PriveraConfig.GREEN_MATILHA_BASE_DAMAGE.v()
                + RajadaLogic.baseDamage(data) * PriveraConfig.GREEN_MATILHA_INHERIT.v();
    }

    /**
     * O uivo da matilha: enraíza os alvos permitidos num raio ao redor da bruxa.
     */
    public static int howl(ServerPlayer player) {
        int r = PriveraConfig.GREEN_MATILHA_HOWL_RADIUS.v();
        int n = 0;
        for (LivingEntity e : player.level().getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(r))) {
            // The inflated box is a cube, and this check trims it to a sphere of radius r.
            if (e.distanceToSqr(player) > r * r) continue;
            // Só enraíza quem as regras de alvo automático permitem.
            if (!TargetRules.canAffectAuto(player, e)) continue;
            e.addEffect(new MobEffectInstance(ModEffects.ENRAIZADO, PriveraConfig.GREEN_MATILHA_HOWL_TICKS.v(), 0),
                    player);
            n++;
        }
        return n;
    }

    @Override
    public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
        ServerLevel level = player.serverLevel();
        int count = PriveraConfig.GREEN_MATILHA_COUNT.v();
        // The bonus is read once, from where the witch stands at cast time, and scales both HP and
        // damage.
        float bonus = GreenPower.bonus(player); // sobre a natureza, os lobos saem mais fortes
        for (int i = 0; i < count; i++) {
            RootWolf wolf = ModEntities.LOBO_DE_RAIZ.get().create(level);
            // A wolf that fails to create is skipped. The others still spawn and the cast still
            // succeeds.
            if (wolf == null) continue;
            // Wolves are spread evenly 1.5 blocks around the witch. A count of 3 places them at
            // 0°, 120° and 240°.
            double angle = i * 2 * Math.PI / count;
            wolf.moveTo(player.getX() + Math.cos(angle) * 1.5, player.getY(),
                    player.getZ() + Math.sin(angle) * 1.5, player.getYRot(), 0.0F);

            wolf.setOwnerId(player.getUUID());
            wolf.setLifetime(PriveraConfig.GREEN_MATILHA_TICKS.v());
            wolf.finalizeSpawn(level, level.getCurrentDifficultyAt(wolf.blockPosition()),
                    MobSpawnType.MOB_SUMMONED, null);
            // Vida vem do config, vezes o bônus do natural.
            var hp = wolf.getAttribute(Attributes.MAX_HEALTH);
            // This runs after finalizeSpawn, so the configured HP is the last value applied.
            if (hp != null) hp.setBaseValue(PriveraConfig.MOB_LOBO_HP.v() * bonus);
            // Health is raised to the new maximum so the wolf starts at full health.
            wolf.setHealth(wolf.getMaxHealth());
            wolf.setInheritedDamage(inheritedDamage(data) * bonus);
            level.addFreshEntity(wolf);
            SpellFx.burst(level, wolf.position(), Specialty.GREEN, Specialty.GREEN.color(), 1.0f, player);
        }
        level.playSound(null, player.blockPosition(), ModSounds.CRESCER.get(), SoundSource.PLAYERS, 1.0f, 0.4f);
        level.playSound(null, player.blockPosition(), SoundEvents.WOLF_HOWL, SoundSource.PLAYERS, 1.0f, 0.8f);
        // The howl roots targets around the witch once, after all wolves are placed.
        howl(player);
        return CastResult.SUCCESS;
    }
}
