package dev.privera.ability.spellbook;

import dev.privera.ability.Ability;
import dev.privera.data.WitchData;
import dev.privera.specialty.Rank;

import java.util.Locale;
import java.util.function.IntSupplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

/** Magia de grimório: nasce ativa, com custo e cooldown próprios. */
public abstract class BookSpell extends Ability {

    public enum Rarity {
        /**
         * Colors are 0xRRGGBB. The lowercase name forms the translation key, for example COMUM
         * becomes spellbook.privera.rarity.comum.
         */
        COMUM(0x9AD0FF), INCOMUM(0xC8A0FF), RARO(0xFFC040);

        private final int color;

        Rarity(int color) {
            this.color = color;
        }

        public int color() {
            return color;
        }

        public String id() {
            // Locale.ROOT keeps the key the same whatever the server's default locale is.
            return name().toLowerCase(Locale.ROOT);
        }

        public Component displayName() {
            return Component.translatable("spellbook.privera.rarity." + id());
        }
    }

    private final Rarity rarity;
    /**
     * This is the spell's own color, kept apart from its rarity color.
     */
    private final int color;

    protected BookSpell(Rarity rarity, int color, IntSupplier cost, IntSupplier cooldown, Axis... axes) {
        // Book spells have no specialty, the lowest rank, and are always of the active kind.
        super(null, Rank.APRENDIZ, Kind.ACTIVE, cost, cooldown, axes);
        this.rarity = rarity;
        this.color = color;
    }

    public Rarity rarity() {
        return rarity;
    }

    public int color() {
        return color;
    }

    @Override
    public boolean isBaseKit() {
        return false; // o acesso vem do grimório
    }

    /** Desbloqueada só para bruxa desperta que tem a magia registrada. */
    @Override
    public boolean isUnlocked(WitchData data) {
        // Both conditions must hold; a registered spell stays locked until the witch is awakened.
        return data.isAwakened() && data.getBookSpells().contains(id());
    }

    /** Potência com os upgrades desta grimoirada — lida na conjuração. */
    protected float power(Player player) {
        return SpellbookPower.power(player, this);
    }
}
