/*
 * Registers the four base abilities through ModAbilities.register when the class initializes. init
 * forces that initialization and then chains to SpecialtyAbilities.init so the specialty kits load
 * as well.
 */
package dev.privera.ability.base;

import dev.privera.Privera;
import dev.privera.ability.Ability;
import dev.privera.ability.ModAbilities;
import dev.privera.ability.SpecialtyAbilities;

import net.neoforged.neoforge.registries.DeferredHolder;

/** Kit base: as quatro habilidades comuns. */
public final class BaseKit {
    /**
     * Static initializers run in declaration order, once, the first time BaseKit is initialized;
     * each holder is typed to its concrete ability class.
     */
    public static final DeferredHolder<Ability, RajadaAbility> RAJADA = ModAbilities.register("rajada", RajadaAbility::new);
    public static final DeferredHolder<Ability, HexAbility> HEX = ModAbilities.register("hex", HexAbility::new);
    public static final DeferredHolder<Ability, TelecineseAbility> TELECINESE = ModAbilities.register("telecinese", TelecineseAbility::new);
    public static final DeferredHolder<Ability, VooAbility> VOO = ModAbilities.register("voo", VooAbility::new);

    private BaseKit() {}

    /** Força o carregamento do kit base e dos kits de especialidade. */
    public static void init() {
        Privera.LOGGER.debug("Kit base: {}, {}, {}, {}",
                RAJADA.getId(), HEX.getId(), TELECINESE.getId(), VOO.getId());
        // Runs after the base fields are read, so the base abilities are registered before the
        // specialty kits.
        SpecialtyAbilities.init();
    }
}
