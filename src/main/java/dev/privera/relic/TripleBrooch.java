package dev.privera.relic;

import dev.privera.Privera;
import dev.privera.config.RelicConfig;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * Broche da Deusa Tríplice — escolhe seu efeito pela fase da Lua: Donzela corre mais;
 * Mãe amortece dano; Ancia cura mais.
 */
public final class TripleBrooch {

    /** Aspecto da deusa segundo a fase da Lua. */
    public enum Aspect {
        DONZELA, MAE, ANCIA;
        /**
         * Locale.ROOT keeps the lower-cased id independent of the system locale.
         */
        public String id() { return name().toLowerCase(Locale.ROOT); }
    }

    /**
     * The fixed id lets each tick replace the same speed modifier instead of adding another.
     */
    public static final ResourceLocation MAIDEN_SPEED = Privera.id("broche_donzela");

    private TripleBrooch() {
    }

    /** Fase lunar do mundo, de 0 a 7. */
    public static int moonPhase(Level level) {
        return level.getMoonPhase();
    }

    /** Mapeia a fase: 0 → Mãe, 1–3 → Ancia, 4–7 → Donzela. */
    public static Aspect aspect(int phase) {
        // floorMod folds any phase into 0–7. Example: 9 becomes 1 (Ancia) and -1 becomes 7
        // (Donzela).
        int p = Math.floorMod(phase, 8);
        if (p == 0) return Aspect.MAE;
        if (p <= 3) return Aspect.ANCIA;
        return Aspect.DONZELA;
    }

    /** O aspecto ativo de {@code entity}, ou {@code null} se não usa o broche. */
    public static Aspect active(LivingEntity entity) {
        if (!RelicSlots.wears(entity, RelicRegistry.BROCHE_DA_DEUSA_TRIPLICE.get())) return null;
        return aspect(moonPhase(entity.level()));
    }

    /** A cada tick: aplica/remove o bônus de velocidade da Donzela. */
    public static void tick(ServerPlayer player) {
        boolean donzela = active(player) == Aspect.DONZELA;
        double bonus = donzela ? RelicConfig.BROOCH_MAIDEN_SPEED.v() : 0.0;
        // Outside Donzela a bonus of 0.0 is passed. The operation scales base speed, so 0.2 means
        // +20% of base.
        RelicPowers.setModifier(player, Attributes.MOVEMENT_SPEED, MAIDEN_SPEED, bonus,
                AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
    }

    /** Dano recebido por {@code entity}: amortecido pela Mãe. */
    public static float damageTaken(LivingEntity entity, float amount) {
        // Example: reduction 0.25 turns 8 damage into 6.
        return active(entity) == Aspect.MAE
                ? (float) (amount * (1.0 - RelicConfig.BROOCH_MOTHER_REDUCTION.v()))
                : amount;
    }

    /** Cura aplicada a {@code entity}: amplificada pela Ancia. */
    public static float healed(LivingEntity entity, float amount) {
        // Example: bonus 0.5 turns a 4 heal into 6.
        return active(entity) == Aspect.ANCIA
                ? (float) (amount * (1.0 + RelicConfig.BROOCH_CRONE_HEAL.v()))
                : amount;
    }
}
