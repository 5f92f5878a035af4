package dev.privera.ability;

import dev.privera.ability.fx.SpellFx;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/**
 * Dano mágico: zera o {@code invulnerableTime} antes de ferir e dispara o efeito
 * de acerto quando o golpe entra.
 */
public final class MagicDamage {
    private MagicDamage() {}

    public static boolean hurt(LivingEntity target, DamageSource source, float amount) {
        // A zero or negative amount, or a dead target, does nothing and fires no effect.
        if (amount <= 0.0F || !target.isAlive()) return false;
        // Resetting this lets magic hits in quick succession all land instead of being absorbed by
        // the previous hit's invulnerability window.
        target.invulnerableTime = 0;
        boolean hit = target.hurt(source, amount);
        if (hit) SpellFx.onMagicHit(target, source);
        return hit;
    }
}
