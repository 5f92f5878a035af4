package dev.privera.ability.grimoire;

import dev.privera.ability.Ability;
import dev.privera.data.WitchData;
import dev.privera.specialty.Rank;

import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;

/** Classe-base das MAGIAS DO GRIMOIRE (livro + maestria minima). Todas sao ACTIVE. */
public abstract class GrimoireSpell extends Ability {

    private final Supplier<? extends Item> grimoire;
    private final IntSupplier minMastery;

    protected GrimoireSpell(Supplier<? extends Item> grimoire, IntSupplier minMastery,
                            IntSupplier cost, IntSupplier cooldown, Axis... axes) {
        // A null specialty with APRENDIZ leaves access to isUnlocked rather than to a specialty
        // line.
        super(null, Rank.APRENDIZ, Kind.ACTIVE, cost, cooldown, axes); // specialty null = grimoire (nao e' de linha)
        this.grimoire = grimoire;
        this.minMastery = minMastery;
    }

    /** Livro/grimorio ligado a esta magia. */
    public Item grimoire() {
        // The item is looked up through the supplier on every call instead of being stored at
        // construction.
        return grimoire.get();
    }

    /** Mestria minima com o livro para lancar a magia. */
    public int minMastery() {
        return minMastery.getAsInt();
    }

    @Override public boolean isBaseKit() {
        return false; // exige o grimorio
    }

    /** Liberada se desperta e a magia for conhecida ou vier do livro. */
    @Override public boolean isUnlocked(WitchData data) {
        // The witch must be awakened, and the spell must either be learned or listed among the
        // book spells.
        return data.isAwakened() && (data.knowsSpell(id()) || data.getBookSpells().contains(id()));
    }
}
