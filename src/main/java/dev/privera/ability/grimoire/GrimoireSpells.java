/*
 * Creates a registry handle for each grimoire spell through ModAbilities.register when the class
 * loads, pairing a string id with the spell's constructor. Section headers group the handles by
 * book. count does not count these fields; it reports whatever ModAbilities.spells() holds.
 */
package dev.privera.ability.grimoire;

import dev.privera.ability.Ability;
import dev.privera.ability.ModAbilities;

import net.neoforged.neoforge.registries.DeferredHolder;

/** Registro das magias dos grimorios. */
public final class GrimoireSpells {

    /**
     * Private so the class only holds static handles and is never instantiated.
     */
    private GrimoireSpells() {}

    // ======== GRIMORIO DO COVEN ========
    public static final DeferredHolder<Ability, ChamadoDoCovenSpell> CHAMADO_DO_COVEN =
            ModAbilities.register("chamado_do_coven", ChamadoDoCovenSpell::new);
    public static final DeferredHolder<Ability, PassoDaEstradaSpell> PASSO_DA_ESTRADA =
            ModAbilities.register("passo_da_estrada", PassoDaEstradaSpell::new);

    // ======== LIVRO DOS VISHANTI ========
    public static final DeferredHolder<Ability, VentosDeWatoombSpell> VENTOS_DE_WATOOMB =
            ModAbilities.register("ventos_de_watoomb", VentosDeWatoombSpell::new);

    // ======== LIVRO DE CAGLIOSTRO ========
    public static final DeferredHolder<Ability, AcelerarOTempoSpell> ACELERAR_O_TEMPO =
            ModAbilities.register("acelerar_o_tempo", AcelerarOTempoSpell::new);
    public static final DeferredHolder<Ability, BolhaTemporalSpell> BOLHA_TEMPORAL =
            ModAbilities.register("bolha_temporal", BolhaTemporalSpell::new);

    // ======== LIVRO DOS VISHANTI ========
    public static final DeferredHolder<Ability, BandasCarmesinsSpell> BANDAS_CARMESINS =
            ModAbilities.register("bandas_carmesins", BandasCarmesinsSpell::new);

    // ======== CHTHON ========
    public static final DeferredHolder<Ability, ToqueDeChthonSpell> TOQUE_DE_CHTHON =
            ModAbilities.register("toque_de_chthon", ToqueDeChthonSpell::new);

    /**
     * The size comes from ModAbilities' list, so it reflects whatever that list holds rather than
     * the fields above.
     */
    public static int count() {
        return ModAbilities.spells().size();
    }
}
