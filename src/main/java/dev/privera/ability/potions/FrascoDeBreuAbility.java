package dev.privera.ability.potions;

import dev.privera.ability.Ability;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.ability.divination.OlharParalisanteAbility;
import dev.privera.ability.fx.SpellFx;
import dev.privera.config.PriveraConfig;
import dev.privera.data.WitchData;
import dev.privera.entity.projectile.ThrownFlask;
import dev.privera.item.ModItems;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

/**
 * Frasco de Breu — ativa (Praticante). Arremessa um frasco escuro; na quebra
 * espirra <em>Breu</em> num raio ao redor: as criaturas ficam <b>cegas</b> e
 * <b>lentas</b>, e os mobs cobertos não conseguem mudar de alvo enquanto dura.
 *
 * <ul>
 *   <li>duração própria para <b>bosses</b>;</li>
 *   <li>lentidão para os dois.</li>
 * </ul>
 */
@EventBusSubscriber(modid = "privera")
public class FrascoDeBreuAbility extends Ability {

    /** Gametime-até-quando o mob está coberto pelo breu. */
    private static final String UNTIL_TAG = "privera_breu_until";

    public FrascoDeBreuAbility() {
        super(Specialty.POTIONS, Rank.PRATICANTE, Kind.ACTIVE,
                PriveraConfig.POT_BREU_COST::v, PriveraConfig.POT_BREU_COOLDOWN::v,
                Axis.CONTROLE);
    }

    /** Arremessa um frasco de breu. */
    public static ThrownFlask throwFlask(ServerPlayer player) {
        ThrownFlask flask = ThrownFlask.breu(player.level(), player, new ItemStack(ModItems.FRASCO.get()));
        // This throw is flatter and faster than the coquetel's (pitch -5, speed 1.2) and has a
        // tighter spread (0.5).
        flask.shootFromRotation(player, player.getXRot(), player.getYRot(), -5.0f, 1.2f, 0.5f);
        player.level().addFreshEntity(flask);
        return flask;
    }

    @Override public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
        throwFlask(player);
        player.level().playSound(null, player.blockPosition(),
                net.minecraft.sounds.SoundEvents.SPLASH_POTION_THROW, net.minecraft.sounds.SoundSource.PLAYERS,
                1.0f, 0.5f);
        return CastResult.SUCCESS;
    }

    /** Espalha breu no ponto: cegueira + lentidão nos alvos válidos no raio. */
    public static int burst(ServerLevel level, Vec3 at, ServerPlayer owner) {
        // Without an owner nothing is applied and no visual effect is played.
        if (owner == null) return 0;
        double r = PriveraConfig.POT_BREU_RADIUS.v();
        int hit = 0;
        // The box is only a coarse query. The predicate keeps the entities inside the sphere of
        // radius r around the impact point.
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                new net.minecraft.world.phys.AABB(at, at).inflate(r),
                ent -> ent.distanceToSqr(at) <= r * r)) {
            // Entities rejected by TargetRules receive neither effect nor tag.
            if (!dev.privera.ability.TargetRules.canAffectAuto(owner, e)) continue;
            // Bosses usam uma duração própria.
            boolean boss = OlharParalisanteAbility.isBoss(e);
            int ticks = boss ? PriveraConfig.POT_BREU_BOSS_TICKS.v() : PriveraConfig.POT_BREU_TICKS.v();
            // Ambient false and visible true give normal, non-beacon particles.
            e.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, ticks, 0, false, true), owner);
            e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, ticks,
                    PriveraConfig.POT_BREU_SLOW_AMP.v(), false, true), owner);
            // Only Mob instances get the timestamp. Other living entities, players included, only
            // receive the two effects.
            if (e instanceof Mob mob) {
                dev.privera.relic.ValtorrMist.forget(mob);
                // Grava o até-quando por gametime nos dados persistentes do mob.
                mob.getPersistentData().putLong(UNTIL_TAG, level.getGameTime() + ticks);
            }
            hit++;
        }
        // This uses a fixed color instead of the specialty color.
        SpellFx.burst(level, at, Specialty.POTIONS, 0x201020, (float) r, owner);
        return hit;
    }

    /** True se o mob ainda está coberto de breu. */
    public static boolean blinded(Mob mob) {
        // A missing tag reads as 0, so untouched mobs are never blinded. The tag is never removed
        // and simply expires by comparison, even if the effects are cleared earlier.
        return mob.getPersistentData().getLong(UNTIL_TAG) > mob.level().getGameTime();
    }

    /** Cancela a troca de alvo de mobs cobertos de breu. */
    @SubscribeEvent
    public static void onTarget(net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent event) {
        // Clearing a target (null) always passes, so a covered mob can drop its target but cannot
        // pick a new one.
        if (event.getNewAboutToBeSetTarget() == null) return;
        // The game time and persistent data checked here are server-side state, so the client is
        // skipped.
        if (event.getEntity() instanceof Mob mob && !mob.level().isClientSide && blinded(mob)) {
            event.setCanceled(true);
        }
    }
}
