/*
 * Registers the Protection abilities with ModAbilities as deferred holders keyed by string id.
 * Three are plain PassiveAbility instances built inline from specialty, rank, kind and axes, and
 * the other seven come from their own class constructors. The static block maps old ids onto
 * current ones, and count reports how many abilities ModAbilities lists under Protection.
 */
package dev.privera.ability.protection;

import dev.privera.Privera;
import dev.privera.ability.Ability;
import dev.privera.ability.ModAbilities;
import dev.privera.ability.PassiveAbility;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import net.neoforged.neoforge.registries.DeferredHolder;

/** Protection specialty abilities. */
public final class ProtectionAbilities {

    /**
     * Rajada de Égide has no class of its own, so the holder carries only specialty, rank, kind
     * and its two axes; it is also the target of the retaliacao alias below.
     */
    public static final DeferredHolder<Ability, PassiveAbility> RAJADA_DE_EGIDE =
            ModAbilities.register("rajada_de_egide", () ->
                    new PassiveAbility(Specialty.PROTECTION, Rank.APRENDIZ, Ability.Kind.PASSIVE,
                            Ability.Axis.SOBREVIVENCIA, Ability.Axis.DANO));
    public static final DeferredHolder<Ability, PalmaAbility> PALMA =
            ModAbilities.register("palma", PalmaAbility::new);
    public static final DeferredHolder<Ability, InvestidaAbility> INVESTIDA =
            ModAbilities.register("investida", InvestidaAbility::new);
    public static final DeferredHolder<Ability, SeloDeGuardaAbility> SELO_DE_GUARDA =
            ModAbilities.register("selo_de_guarda", SeloDeGuardaAbility::new);
    public static final DeferredHolder<Ability, DomoAbility> DOMO =
            ModAbilities.register("domo", DomoAbility::new);
    public static final DeferredHolder<Ability, EloProtetorAbility> ELO_PROTETOR =
            ModAbilities.register("elo_protetor", EloProtetorAbility::new);
    public static final DeferredHolder<Ability, LancaDeEgideAbility> LANCA_DE_EGIDE =
            ModAbilities.register("lanca_de_egide", LancaDeEgideAbility::new);
    /**
     * Círculo de Guarda is a Mestra-rank PassiveAbility whose kind is RITUAL rather than PASSIVE,
     * with Construcao as its only axis.
     */
    public static final DeferredHolder<Ability, PassiveAbility> CIRCULO_DE_GUARDA =
            ModAbilities.register("circulo_de_guarda", () ->
                    new PassiveAbility(Specialty.PROTECTION, Rank.MESTRA, Ability.Kind.RITUAL, Ability.Axis.CONSTRUCAO));
    public static final DeferredHolder<Ability, QuebrarMaldicaoAbility> QUEBRAR_MALDICAO =
            ModAbilities.register("quebrar_maldicao", QuebrarMaldicaoAbility::new);
    /**
     * ProtectionEvents.findSinger calls isUnlocked on this holder to decide which player may
     * refuse a fatal blow.
     */
    public static final DeferredHolder<Ability, PassiveAbility> CANCAO_DA_MAE =
            ModAbilities.register("cancao_da_mae", () ->
                    new PassiveAbility(Specialty.PROTECTION, Rank.SUPREMA, Ability.Kind.PASSIVE, Ability.Axis.COVEN));

    static {
        // Old ids: Investida was "Repelir", Selo de Guarda "Muralha", Rajada de Égide
        // "Retaliação" and Palma "Refletir"; abilities stored under those ids map to the new ones.
        ModAbilities.ABILITIES.addAlias(Privera.id("repelir"), Privera.id("investida"));
        ModAbilities.ABILITIES.addAlias(Privera.id("muralha"), Privera.id("selo_de_guarda"));
        ModAbilities.ABILITIES.addAlias(Privera.id("retaliacao"), Privera.id("rajada_de_egide"));
        // Each alias target must match an id registered above exactly; otherwise the old id maps
        // to nothing.
        ModAbilities.ABILITIES.addAlias(Privera.id("refletir"), Privera.id("palma"));
    }

    /**
     * The class only holds static holders, so it cannot be instantiated.
     */
    private ProtectionAbilities() {}

    /** Number of registered Protection abilities. */
    public static int count() { return ModAbilities.of(Specialty.PROTECTION).size(); }
}
