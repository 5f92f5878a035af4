/*
 * Registers each Green ability under a string id through ModAbilities and keeps the deferred
 * holders as constants. Active entries name their own class by constructor reference. Passive
 * entries use the generic PassiveAbility, built from specialty, rank, kind and axes only.
 */
package dev.privera.ability.green;

import dev.privera.ability.Ability;
import dev.privera.ability.ModAbilities;
import dev.privera.ability.PassiveAbility;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import net.neoforged.neoforge.registries.DeferredHolder;

/** Habilidades do Verde. */
public final class GreenAbilities {

    /**
     * Passives get no cost or cooldown suppliers, unlike the active constructor in
     * FlorestaVivaAbility.
     */
    public static final DeferredHolder<Ability, PassiveAbility> RAJADA_DE_ESPINHOS =
            ModAbilities.register("rajada_de_espinhos", () -> new PassiveAbility(Specialty.GREEN, Rank.APRENDIZ, Ability.Kind.PASSIVE, Ability.Axis.DANO, Ability.Axis.CONTROLE));
    public static final DeferredHolder<Ability, ChicoteDeVinhasAbility> CHICOTE_DE_VINHAS =
            ModAbilities.register("chicote_de_vinhas", ChicoteDeVinhasAbility::new);

    public static final DeferredHolder<Ability, PassiveAbility> DEDO_VERDE =
            ModAbilities.register("dedo_verde", () -> new PassiveAbility(Specialty.GREEN, Rank.PRATICANTE, Ability.Kind.PASSIVE, Ability.Axis.CONSTRUCAO));
    public static final DeferredHolder<Ability, EspinheiroAbility> ESPINHEIRO =
            ModAbilities.register("espinheiro", EspinheiroAbility::new);
    public static final DeferredHolder<Ability, FlorDaVidaAbility> FLOR_DA_VIDA =
            ModAbilities.register("flor_da_vida", FlorDaVidaAbility::new);

    public static final DeferredHolder<Ability, RaizesAbility> RAIZES =
            ModAbilities.register("raizes", RaizesAbility::new);
    public static final DeferredHolder<Ability, MatilhaAbility> MATILHA_DE_RAIZES =
            ModAbilities.register("matilha_de_raizes", MatilhaAbility::new);

    public static final DeferredHolder<Ability, PeleDeCascaAbility> PELE_DE_CASCA =
            ModAbilities.register("pele_de_casca", PeleDeCascaAbility::new);
    public static final DeferredHolder<Ability, PassiveAbility> CICLO =
            ModAbilities.register("ciclo", () -> new PassiveAbility(Specialty.GREEN, Rank.SUPREMA, Ability.Kind.PASSIVE, Ability.Axis.SOBREVIVENCIA));
    public static final DeferredHolder<Ability, FlorestaVivaAbility> FLORESTA_VIVA =
            ModAbilities.register("floresta_viva", FlorestaVivaAbility::new);

    /**
     * Holds only static holders and is never instantiated.
     */
    private GreenAbilities() {}

    /** Total de habilidades registradas do Verde. */
    public static int count() {
        // Counts through ModAbilities.of, not the fields above, so the result is whatever that
        // lookup holds for GREEN.
        return ModAbilities.of(Specialty.GREEN).size();
    }
}
