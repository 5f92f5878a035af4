package dev.privera.ability.green;

import dev.privera.ability.NaturalGround;
import dev.privera.config.PriveraConfig;

import net.minecraft.world.entity.Entity;

/**
 * Vínculo com a Terra: a natureza sustenta a bruxa.
 */
public final class GreenPower {

    private GreenPower() {
    }

    /**
     * Está sobre terreno natural?
     */
    public static boolean onNatural(Entity entity) {
        return NaturalGround.standsOnNatural(entity);
    }

    /**
     * Multiplicador sobre o natural: 1 + a vantagem configurada; fora dele, 1.
     */
    public static float bonus(Entity entity) {
        // For example, a configured bonus of 0.25 gives 1.25 on natural ground.
        return onNatural(entity) ? (float) (1.0 + PriveraConfig.GREEN_NATURAL_BONUS.v()) : 1.0f;
    }
}
