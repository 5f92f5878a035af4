/*
 * Keeps every ability in one custom registry that is synced to clients, and fills it through a
 * deferred register under the "privera" namespace. Lookups go by id through get, while of, spells
 * and bookSpells scan the whole registry and sort by numeric registry id to give registration
 * order. unlockedActives chains these scans to build the pool that MainActive uses to fill key
 * slots.
 */
package dev.privera.ability;

import dev.privera.Privera;
import dev.privera.ability.grimoire.GrimoireSpell;
import dev.privera.ability.spellbook.BookSpell;
import dev.privera.data.WitchData;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.RegistryBuilder;

/** Registro sincronizado das magias. */
public final class ModAbilities {
    public static final ResourceKey<Registry<Ability>> KEY =
            ResourceKey.createRegistryKey(Privera.id("ability"));

    /**
     * sync(true) asks for the registry contents to be sent to clients, so ids must match on both
     * sides.
     */
    public static final Registry<Ability> REGISTRY =
            new RegistryBuilder<>(KEY).sync(true).create();

    public static final DeferredRegister<Ability> ABILITIES =
            DeferredRegister.create(REGISTRY, "privera");

    private ModAbilities() {}

    public static <T extends Ability> DeferredHolder<Ability, T> register(String name, Supplier<T> sup) {
        // Entries only exist in REGISTRY once the deferred register has run, so lookups made
        // earlier see none of them.
        return ABILITIES.register(name, sup);
    }

    public static Ability get(ResourceLocation id) {
        // MainActive.selectable checks the result for null before using it.
        return REGISTRY.get(id);
    }

    /** Todas as magias de uma especialidade, na ordem de registro. */
    public static List<Ability> of(Specialty specialty) {
        List<Ability> out = new ArrayList<>();
        for (Ability a : REGISTRY) {
            if (a.specialty() == specialty) out.add(a);
        }
        // Integer ids are unique per entry, so the order is strict and matches registration order.
        out.sort((x, y) -> Integer.compare(REGISTRY.getId(x), REGISTRY.getId(y)));
        return out;
    }

    /** Ativas desbloqueadas da especialidade do bruxo, mais as magias de grimório e
     *  de livro desbloqueadas. */
    public static List<Ability> unlockedActives(WitchData data) {
        List<Ability> out = new ArrayList<>();
        // With no specialty even unlocked grimoire and book spells are left out.
        if (data.getSpecialty() == null) return out;
        for (Ability a : of(data.getSpecialty())) {
            if (a.isActive() && a.isUnlocked(data)) out.add(a);
        }
        // Unlike specialty abilities, grimoire and book spells are not checked with isActive here.
        for (Ability a : spells()) {
            if (a.isUnlocked(data)) out.add(a);
        }
        for (Ability a : bookSpells()) {
            if (a.isUnlocked(data)) out.add(a);
        }
        return out;
    }

    /** Magias de livro, na ordem de registro. */
    public static List<BookSpell> bookSpells() {
        List<BookSpell> out = new ArrayList<>();
        for (Ability a : REGISTRY) {
            if (a instanceof BookSpell b) out.add(b);
        }
        out.sort((x, y) -> Integer.compare(REGISTRY.getId(x), REGISTRY.getId(y)));
        return out;
    }

    /** Magias de grimório, na ordem de registro. */
    public static List<GrimoireSpell> spells() {
        List<GrimoireSpell> out = new ArrayList<>();
        for (Ability a : REGISTRY) {
            if (a instanceof GrimoireSpell s) out.add(s);
        }
        out.sort((x, y) -> Integer.compare(REGISTRY.getId(x), REGISTRY.getId(y)));
        return out;
    }
}
