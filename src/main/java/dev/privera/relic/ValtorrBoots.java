package dev.privera.relic;

import dev.privera.ability.base.FlightLogic;
import dev.privera.config.RelicConfig;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModParticles;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Botas de Valtorr — permitem dar passos no ar.
 *
 * <p>Enquanto o jogador não toca o chão nem a água, pode dar até {@code bootsSteps} passos.
 * Cada passo cancela a queda e mostra um disco mágico sob os pés. Tocar o chão, a água ou
 * algo escalável zera a contagem.
 */
public final class ValtorrBoots {

    /** Cor do disco mágico do passo. */
    public static final int DISC_COLOR = 12101887;

    /** Passos no ar acumulados desde o último chão/água. Memória apenas. */
    private static final Map<UUID, Integer> USED = new ConcurrentHashMap<>();

    private ValtorrBoots() {
    }

    /** As botas estão equipadas em {@code entity}. */
    public static boolean wears(LivingEntity entity) {
        return RelicSlots.wears(entity, RelicRegistry.BOTAS_DE_VALTORR.get());
    }

    /** Velocidade vertical que levanta o corpo até {@code stepHeight} blocos acima. */
    public static double stepVelocity() {
        return FlightLogic.jumpVelocityFor(RelicConfig.BOOTS_STEP_HEIGHT.v());
    }

    /** Passos já dados sem tocar o chão. */
    public static int used(Player player) {
        return USED.getOrDefault(player.getUUID(), 0);
    }

    /**
     * Tenta dar o passo. Exige as botas, estar no ar, fora de montaria, sem voo, fora da água e
     * dentro da contagem. Retorna {@code true} se o passo foi dado.
     */
    public static boolean airStep(ServerPlayer player) {
        // Refused attempts do not consume a step.
        if (!wears(player) || player.onGround() || player.isPassenger()
                || player.getAbilities().flying || player.isInWater()) {
            return false;
        }
        int used = used(player);
        // The count is compared before incrementing. With 3 allowed steps, they happen at counts
        // 0, 1 and 2.
        if (used >= RelicConfig.BOOTS_STEPS.v()) {
            return false;
        }
        USED.put(player.getUUID(), used + 1);

        // Clearing fall distance means a fall before the step does not add to landing damage.
        player.resetFallDistance();

        ServerLevel level = player.serverLevel();
        // O disco sob os pés, mais algumas faíscas ao redor.
        level.sendParticles(MagicParticleOptions.of(ModParticles.ANEL, DISC_COLOR, 1.3f),
                player.getX(), player.getY() - 0.05, player.getZ(), 1, 0, 0, 0, 0);
        level.sendParticles(MagicParticleOptions.of(DISC_COLOR, 0.8f),
                player.getX(), player.getY(), player.getZ(), 10, 0.35, 0.02, 0.35, 0.01);
        level.sendParticles(ParticleTypes.END_ROD, player.getX(), player.getY(), player.getZ(),
                3, 0.25, 0.02, 0.25, 0.02);
        // O tom sobe a cada passo seguido.
        level.playSound(null, player.blockPosition(), RelicSounds.PASSO_NO_AR.get(),
                SoundSource.PLAYERS, 0.9f, 1.0f + used * 0.15f);
        return true;
    }

    /** A cada tick: no chão, na água ou escalando, zera a contagem. */
    public static void tick(ServerPlayer player) {
        // Climbing also resets the count, even though airStep does not check for it.
        if (player.onGround() || player.isInWater() || player.onClimbable()) {
            if (USED.containsKey(player.getUUID())) {
                USED.remove(player.getUUID());
            }
        }
    }

    /**
     * Drops the count so the next lookup starts at 0.
     */
    public static void forget(Player player) {
        USED.remove(player.getUUID());
    }
}
