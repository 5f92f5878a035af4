/*
 * Reads one field from each of five kit classes so the JVM initializes those classes and runs
 * their static setup; the ids only go to the debug log.
 */
package dev.privera.ability;

import dev.privera.Privera;
import dev.privera.ability.divination.DivinationAbilities;
import dev.privera.ability.green.GreenAbilities;
import dev.privera.ability.grimoire.GrimoireSpells;
import dev.privera.ability.potions.PotionAbilities;
import dev.privera.ability.protection.ProtectionAbilities;
import dev.privera.ability.spirit.SpiritAbilities;

/** Referencia os kits de habilidades de cada especialidade para que sejam carregados. */
public final class SpecialtyAbilities {
    private SpecialtyAbilities() {}

    public static void init() {
        // Removing a line leaves that kit's class uninitialized until something else touches it.
        Privera.LOGGER.debug("Habilidades: {} {}", GreenAbilities.CHICOTE_DE_VINHAS.getId(), ProtectionAbilities.PALMA.getId());
        Privera.LOGGER.debug("Divinação: {}", DivinationAbilities.PRESSENTIR.getId());
        Privera.LOGGER.debug("Espírito: {}", SpiritAbilities.DRENAR.getId());
        Privera.LOGGER.debug("Poções: {}", PotionAbilities.DESTILACAO.getId());
        Privera.LOGGER.debug("Grimórios: {}", GrimoireSpells.CHAMADO_DO_COVEN.getId());
    }
}
