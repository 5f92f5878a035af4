package dev.privera.ability.divination;

import dev.privera.ability.Ability;
import dev.privera.ability.ModAbilities;
import dev.privera.ability.PassiveAbility;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Divination kit — foresight, seeing through the dark, marking the future, not dying.
 */
public final class DivinationAbilities {

    /**
     * This class only holds registry entries and is never instantiated. The passive entries carry
     * only rank, kind and axis. DivinationEvents reads PREMONICAO in tryDodge and OLHO_TOTAL in
     * onPlayerTick through isUnlocked.
     */
    private DivinationAbilities() {
    }

    // ---- APRENDIZ ----
    public static final DeferredHolder<Ability, PassiveAbility> RAJADA_VIDENTE =
            ModAbilities.register("rajada_vidente", () -> new PassiveAbility(Specialty.DIVINATION, Rank.APRENDIZ, Ability.Kind.PASSIVE, Ability.Axis.DANO));

    public static final DeferredHolder<Ability, PressentirAbility> PRESSENTIR =
            ModAbilities.register("pressentir", PressentirAbility::new);

    // ---- PRATICANTE ----
    /** Mark the target: it takes more damage. */
    public static final DeferredHolder<Ability, MarcaDoDestinoAbility> MARCA_DO_DESTINO =
            ModAbilities.register("marca_do_destino", MarcaDoDestinoAbility::new);

    /** Passive dodge against worthwhile hits, on an interval. */
    public static final DeferredHolder<Ability, PassiveAbility> PREMONICAO =
            ModAbilities.register("premonicao", () -> new PassiveAbility(Specialty.DIVINATION, Rank.PRATICANTE, Ability.Kind.PASSIVE, Ability.Axis.SOBREVIVENCIA));

    // ---- ADEPTA ----
    /** Sight through walls, for you and your coven. */
    public static final DeferredHolder<Ability, ClarividenciaAbility> CLARIVIDENCIA =
            ModAbilities.register("clarividencia", ClarividenciaAbility::new);

    /** Freeze the target after a stare. */
    public static final DeferredHolder<Ability, OlharParalisanteAbility> OLHAR_PARALISANTE =
            ModAbilities.register("olhar_paralisante", OlharParalisanteAbility::new);

    // ---- MESTRA ----
    /** The next hits are guaranteed criticals. */
    public static final DeferredHolder<Ability, DestinoSeladoAbility> DESTINO_SELADO =
            ModAbilities.register("destino_selado", DestinoSeladoAbility::new);

    public static final DeferredHolder<Ability, VozDosMortosAbility> VOZ_DOS_MORTOS =
            ModAbilities.register("voz_dos_mortos", VozDosMortosAbility::new);

    // ---- SUPREMA ----
    public static final DeferredHolder<Ability, TempoNaoLinearAbility> TEMPO_NAO_LINEAR =
            ModAbilities.register("tempo_nao_linear", TempoNaoLinearAbility::new);

    /** Passive sight over minerals and chests. */
    public static final DeferredHolder<Ability, PassiveAbility> OLHO_TOTAL =
            ModAbilities.register("olho_total", () -> new PassiveAbility(Specialty.DIVINATION, Rank.SUPREMA, Ability.Kind.PASSIVE, Ability.Axis.EXPLORACAO));
}
