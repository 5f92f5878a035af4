/*
 * Registers the Spirit specialty's abilities as static deferred holders, each built by
 * ModAbilities.register from a registry id and a factory supplier. Passive entries build a
 * PassiveAbility inline from specialty, rank, kind and one or more axes, while active ones pass
 * their own class constructor. The suppliers run when the registry creates the entries, not when
 * this class loads.
 */
package dev.privera.ability.spirit;

import dev.privera.ability.Ability;
import dev.privera.ability.ModAbilities;
import dev.privera.ability.PassiveAbility;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Habilidades da especialidade Espírito.
 */
public final class SpiritAbilities {
    /**
     * Passives in this class span ranks APRENDIZ, ADEPTA, MESTRA and SUPREMA.
     */
    public static final DeferredHolder<Ability, PassiveAbility> RAJADA_FAMINTA = ModAbilities.register(
            "rajada_faminta", () -> new PassiveAbility(Specialty.SPIRIT, Rank.APRENDIZ,
                    Ability.Kind.PASSIVE, Ability.Axis.SOBREVIVENCIA));
    public static final DeferredHolder<Ability, DrenarAbility> DRENAR = ModAbilities.register(
            "drenar", DrenarAbility::new);

    /**
     * The registry id is "roubar_efeito", not the field name, so lookups by id must use that
     * string.
     */
    public static final DeferredHolder<Ability, ExorcismoAbility> EXORCISMO = ModAbilities.register(
            "roubar_efeito", ExorcismoAbility::new);
    /**
     * The registry id here is "veu_de_almas", which differs from the field name.
     */
    public static final DeferredHolder<Ability, FormaEspectralAbility> FORMA_ESPECTRAL = ModAbilities.register(
            "veu_de_almas", FormaEspectralAbility::new);
    public static final DeferredHolder<Ability, CeifaAbility> CEIFA = ModAbilities.register(
            "ceifa", CeifaAbility::new);

    public static final DeferredHolder<Ability, PassiveAbility> DRENAR_A_DISTANCIA = ModAbilities.register(
            "drenar_a_distancia", () -> new PassiveAbility(Specialty.SPIRIT, Rank.ADEPTA,
                    Ability.Kind.PASSIVE, Ability.Axis.DANO));
    public static final DeferredHolder<Ability, RoubarMagiaAbility> ROUBAR_MAGIA = ModAbilities.register(
            "roubar_magia", RoubarMagiaAbility::new);
    public static final DeferredHolder<Ability, PassiveAbility> ABUNDANCIA_ROUBADA = ModAbilities.register(
            "abundancia_roubada", () -> new PassiveAbility(Specialty.SPIRIT, Rank.MESTRA,
                    Ability.Kind.PASSIVE, Ability.Axis.SOBREVIVENCIA));
    public static final DeferredHolder<Ability, DrenagemTotalAbility> DRENAGEM_TOTAL = ModAbilities.register(
            "drenagem_total", DrenagemTotalAbility::new);
    /**
     * The only entry given two axes, EXPLORACAO and COVEN.
     */
    public static final DeferredHolder<Ability, PassiveAbility> ROXO_ETERNO = ModAbilities.register(
            "roxo_eterno", () -> new PassiveAbility(Specialty.SPIRIT, Rank.SUPREMA, Ability.Kind.PASSIVE,
                    Ability.Axis.EXPLORACAO, Ability.Axis.COVEN));

    /**
     * The private constructor keeps the class a holder of constants only.
     */
    private SpiritAbilities() {}
}
