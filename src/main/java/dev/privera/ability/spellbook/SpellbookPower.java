package dev.privera.ability.spellbook;

import dev.privera.ability.Ability;
import dev.privera.config.SpellbookConfig;
import dev.privera.spellbook.SpellbookContents;
import dev.privera.spellbook.SpellbookLogic;

import net.minecraft.world.entity.player.Player;

/** Aplica os upgrades do grimório à conjuração da grimoirada. */
public final class SpellbookPower {

    private SpellbookPower() {
    }

    /** Multiplicador de potência da grimoirada como está AGORA. */
    public static float power(Player player, BookSpell spell) {
        SpellbookContents c = SpellbookLogic.bookWith(player, spell.id());
        // With no book holding the spell the multiplier is 1. Otherwise it is linear: 0.25 per
        // upgrade × 2 upgrades gives 1.5.
        return c == null ? 1f : (float) (1.0 + SpellbookConfig.UPGRADE_POWER.v() * c.powerUpgrades());
    }

    /** Fator de custo, reduzido pelos upgrades de custo. */
    public static double costFactor(Player player, Ability ability) {
        // Abilities that are not book spells keep factor 1.
        if (!(ability instanceof BookSpell s)) {
            return 1;
        }
        SpellbookContents c = SpellbookLogic.bookWith(player, s.id());
        // The cut is linear per upgrade: 0.1 × 3 cost upgrades gives 0.7.
        return c == null ? 1 : 1.0 - SpellbookConfig.UPGRADE_COST_CUT.v() * c.costUpgrades();
    }

    /** Fator de cooldown, reduzido pelos upgrades de cooldown. */
    public static double cooldownFactor(Player player, Ability ability) {
        if (!(ability instanceof BookSpell s)) {
            return 1;
        }
        SpellbookContents c = SpellbookLogic.bookWith(player, s.id());
        return c == null ? 1 : 1.0 - SpellbookConfig.UPGRADE_COOLDOWN_CUT.v() * c.cooldownUpgrades();
    }
}
