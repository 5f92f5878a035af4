package dev.privera.ability;

import dev.privera.Privera;

import java.lang.reflect.Field;
import java.util.function.Supplier;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.util.ObfuscationReflectionHelper;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

/**
 * A potência da mão que conjurou, aplicada aos danos, curas e efeitos que o
 * feitiço provoca enquanto corre no escopo de {@link #run}.
 *
 * <p>Entidades criadas dentro do escopo (projéteis, invocações) guardam a
 * potência em persistentData, e o dano que causam depois continua reduzido.
 */
@EventBusSubscriber(modid = "privera")
public final class CastPower {

    /** Marca de potência na entidade que carrega o efeito. */
    public static final String TAG = "privera:cast_power";

    /** A duração de um efeito, ajustada por reflexão. */
    private static final Field DURATION =
            ObfuscationReflectionHelper.findField(MobEffectInstance.class, "duration");

    /**
     * Static state means only one scope at a time, and the fields are shared by every caller. A
     * null caster means no scope is open.
     */
    private static Player caster;
    private static float power = 1f;

    private CastPower() {
    }

    /** Roda o corpo do feitiço sob a potência da mão que o conduziu. */
    public static <T> T run(Player player, float power, Supplier<T> body) {
        // Save the outer scope so that nested run calls restore it when they return.
        Player lastCaster = CastPower.caster;
        float lastPower = CastPower.power;
        CastPower.caster = player;
        CastPower.power = power;
        try {
            return body.get();
        } finally {
            CastPower.caster = lastCaster;
            CastPower.power = lastPower;
        }
    }

    public static void run(Player player, float power, Runnable body) {
        run(player, power, () -> {
            body.run();
            return null;
        });
    }

    /** A potência do escopo para este jogador, ou {@code 1} fora dele. */
    public static float current(Player player) {
        // Compares by identity, so other players get 1 even while a scope is open.
        return caster == player ? power : 1f;
    }

    private static boolean weakened() {
        // Only weakening counts here. A power of 1 or more leaves heals, effects and new entities
        // unchanged.
        return caster != null && power < 1f;
    }

    /** A potência marcada numa entidade, ou {@code 1} se ela não a carrega. */
    public static float stored(Entity entity) {
        return entity != null && entity.getPersistentData().contains(TAG)
                ? entity.getPersistentData().getFloat(TAG) : 1f;
    }

    /**
     * A potência que reduz um dano da fonte informada: a do escopo, se o autor
     * é o conjurador atual; senão a marcada na entidade direta (o projétil) ou,
     * se ela não estiver enfraquecida, a marcada no autor.
     */
    public static float damageMultiplier(DamageSource source) {
        Entity attacker = source.getEntity();
        Entity projectile = source.getDirectEntity();
        // The scope's power takes priority when the current caster is the attacker.
        if (caster != null && attacker == caster) {
            return power;
        }
        float fromProjectile = stored(projectile);
        if (fromProjectile < 1f) {
            return fromProjectile;
        }
        // When attacker and direct entity are the same (melee), the marked value was already read
        // above. When both are null, the result is 1.
        return attacker != projectile ? stored(attacker) : 1f;
    }

    /** Entidades novas que entram no mundo dentro do escopo enfraquecido guardam a potência. */
    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        // The caster itself is not marked, and neither are entities loaded from disk, because they
        // were not created in this scope.
        if (weakened()
                && !event.getLevel().isClientSide
                && event.getEntity() != caster
                && !event.loadedFromDisk()) {
            // Example: power 0.5 is stored, and a projectile's later 10 damage becomes 5.
            event.getEntity().getPersistentData().putFloat(TAG, power);
        }
    }

    /** O dano decai com a potência da conjuração que o trouxe. */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onDamage(LivingIncomingDamageEvent event) {
        float multiplier = damageMultiplier(event.getSource());
        if (multiplier < 1f) {
            event.setAmount(event.getAmount() * multiplier);
        }
    }

    /** Curas feitas dentro do escopo enfraquecido são reduzidas pela potência. */
    @SubscribeEvent
    public static void onHeal(LivingHealEvent event) {
        if (weakened()) {
            event.setAmount(event.getAmount() * power);
        }
    }

    /**
     * Efeitos aplicados dentro do escopo enfraquecido têm a duração reduzida
     * pela potência (no mínimo um tick). Efeitos de duração infinita ficam
     * intactos.
     */
    @SubscribeEvent
    public static void onEffect(MobEffectEvent.Added event) {
        MobEffectInstance effect = event.getEffectInstance();
        // Infinite effects are skipped because scaling the infinite duration would turn it into a
        // finite one.
        if (!weakened() || effect == null || effect.isInfiniteDuration()) {
            return;
        }
        try {
            // Example: 200 ticks at 0.3 gives 60. 2 ticks at 0.1 rounds to 0, which is raised to
            // 1.
            DURATION.setInt(effect, Math.max(1, Math.round(effect.getDuration() * power)));
        } catch (IllegalAccessException e) {
            Privera.LOGGER.warn("Não foi possível ajustar a duração de {}", effect, e);
        }
    }
}
