package dev.privera.entity.mob;

/**
 * Um mob do mod que conjura com tempo de preparo: Roubar Magia o interrompe
 * ({@link dev.privera.ability.spirit.RoubarMagiaAbility#interrupt}).
 */
public interface SpellCaster {

    /** Corta a conjuração em curso, sem efeito. */
    void interruptSpell();
}
