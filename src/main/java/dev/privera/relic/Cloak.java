/*
 * Keeps a cloak wearer hovering with capped downward speed and catches long falls with slow
 * falling. CAUGHT holds players whose fall has been caught; tick adds them once catches is true
 * and renews slow falling each tick until they land, enter water or take the cloak off.
 */
package dev.privera.relic;

import dev.privera.config.RelicConfig;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Manto da Levitação: flutuação com descida limitada e amparo de quedas
 * com queda lenta.
 */
public final class Cloak {

    private Cloak() {}

    public static boolean wears(LivingEntity entity) {
        return RelicSlots.wears(entity, RelicRegistry.MANTO_DA_LEVITACAO.get());
    }

    /** Se o jogador está no ar em condição de flutuar. */
    public static boolean canHover(Player player) {
        return !player.onGround()
                && !player.isInWater()
                && !player.isInLava()
                && !player.onClimbable()
                && !player.isPassenger()
                && !player.getAbilities().flying
                && !player.isFallFlying();
    }

    /** Limita a velocidade de descida da flutuação. */
    public static Vec3 hover(Vec3 motion) {
        // Only downward speed is capped; with a descent of 0.1, a y motion of -0.5 becomes -0.1
        // while upward motion is unchanged.
        return new Vec3(motion.x, Math.max(motion.y, -RelicConfig.CLOAK_HOVER_DESCENT.v()), motion.z);
    }

    // --- amparo ---

    private static final Set<UUID> CAUGHT = ConcurrentHashMap.newKeySet();

    /** Puro: a queda vista agora deve ser amparada pelo manto. */
    public static boolean catches(Player player) {
        return wears(player)
                && !player.onGround()
                && !player.getAbilities().flying
                && !player.isFallFlying()
                && !player.isInWater()
                && player.fallDistance > RelicConfig.CLOAK_SAFE_FALL.v();
    }

    public static void tick(ServerPlayer player) {
        boolean held = CAUGHT.contains(player.getUUID());
        if (player.onGround() || player.isInWater() || !wears(player)) {
            if (held) CAUGHT.remove(player.getUUID());
            return;
        }
        // Once caught, the player stays caught even if fall distance resets or catches would now
        // be false.
        if (held || catches(player)) {
            CAUGHT.add(player.getUUID());
            // A 10-tick ambient effect with no particles or icon, renewed each tick so it does not
            // run out mid-fall.
            player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 10, 0, true, false, false));
        }
    }

    public static boolean caught(Player player) {
        return CAUGHT.contains(player.getUUID());
    }

    public static void forget(Player player) {
        CAUGHT.remove(player.getUUID());
    }
}
