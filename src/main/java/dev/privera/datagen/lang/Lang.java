package dev.privera.datagen.lang;

import dev.privera.ability.Ability;
import dev.privera.ability.ModAbilities;
import dev.privera.datagen.book.Book;
import dev.privera.datagen.book.Books;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** Tabela de traduções do mod: cada conteúdo registra seu texto em PT e EN; conteúdo faltando
 *  tradução quebra a geração com a lista exata do que falta. */
public final class Lang {

    /**
     * Insertion order is kept, so each generated table lists keys in the order build() registers
     * them.
     */
    private static final Map<String, String> PT = new LinkedHashMap<>();
    private static final Map<String, String> EN = new LinkedHashMap<>();
    private static boolean built;

    private Lang() { }

    /** Registra uma tradução (chave de tooltip, título de livro…). Colisão de chave = bug. */
    public static void add(String key, String pt, String en) {
        // Only PT is checked, because add is the only writer and always puts the same key into
        // both maps.
        if (PT.containsKey(key)) {
            throw new IllegalStateException("Chave de tradução duplicada: " + key);
        }
        PT.put(key, pt);
        EN.put(key, en);
    }

    // --- atalhos por id curto ------------------------------------------------------------------

    public static void item(String id, String pt, String en) {
        add("item.privera." + id, pt, en);
    }

    public static void block(String id, String pt, String en) {
        add("block.privera." + id, pt, en);
    }

    public static void entity(String id, String pt, String en) {
        add("entity.privera." + id, pt, en);
    }

    public static void effect(String id, String pt, String en) {
        add("effect.privera." + id, pt, en);
    }

    public static void ability(String id, String pt, String en, String descPt, String descEn) {
        add("ability.privera." + id, pt, en);
        add("ability.privera." + id + ".desc", descPt, descEn);
    }

    /** Popula a tabela uma vez (idempotente) e inclui os livros do corpo de conhecimento. */
    public static synchronized void build() {
        if (built) {
            return;
        }
        // The flag is set before the registrations run, so a nested build() call on the same
        // thread returns early with a partial table. If a register throws, later calls do not
        // retry.
        built = true;
        LangCore.register();
        LangRituals.register();
        LangContent.register();
        LangAbilities.register();
        LangRoad.register();
        LangJourney.register();
        LangWundagore.register();
        LangCompat.register();
        LangGrimoires.register();
        LangV2.register();
        LangBackpack.register();
        LangEnchanting.register();
        LangRelics.register();
        LangCasa.register();
        LangSpellbook.register();
        LangMundo.register();
        LangTaro.register();
        LangW.register();
        // Os livros carregam o próprio texto: as chaves de nome e de abertura saem daqui registradas.
        for (Book book : Books.all()) {
            add(book.nameKey(), book.name().pt(), book.name().en());
            add(book.landingKey(), book.landing().pt(), book.landing().en());
        }
    }

    public static Map<String, String> pt() {
        build();
        // This is the live table itself. Changes made by the caller affect every later pt(), en()
        // or missingKeys() call.
        return PT;
    }

    public static Map<String, String> en() {
        build();
        return EN;
    }

    /** O que está registrado do mod sem tradução (itens, blocos, entidades, efeitos, habilidades). */
    public static List<String> missingKeys() {
        build();
        List<String> missing = new ArrayList<>();
        // Only PT is consulted. Since add fills both maps together, a key present in PT is present
        // in EN.
        BuiltInRegistries.ITEM.keySet().stream().filter(Lang::ours).forEach(id -> {
            String key = BuiltInRegistries.ITEM.get(id).getDescriptionId();
            if (!PT.containsKey(key)) {
                missing.add(key);
            }
        });
        BuiltInRegistries.BLOCK.keySet().stream().filter(Lang::ours).forEach(id -> {
            String key = BuiltInRegistries.BLOCK.get(id).getDescriptionId();
            if (!PT.containsKey(key)) {
                missing.add(key);
            }
        });
        BuiltInRegistries.ENTITY_TYPE.keySet().stream().filter(Lang::ours).forEach(id -> {
            String key = BuiltInRegistries.ENTITY_TYPE.get(id).getDescriptionId();
            if (!PT.containsKey(key)) {
                missing.add(key);
            }
        });
        BuiltInRegistries.MOB_EFFECT.keySet().stream().filter(Lang::ours).forEach(id -> {
            String key = BuiltInRegistries.MOB_EFFECT.get(id).getDescriptionId();
            if (!PT.containsKey(key)) {
                missing.add(key);
            }
        });
        // Abilities are not filtered by namespace. Each one needs a name key and a ".desc" key,
        // which ability() creates when the namespace is privera.
        for (Ability ability : ModAbilities.REGISTRY) {
            ResourceLocation id = ability.id();
            String key = "ability." + id.getNamespace() + "." + id.getPath();
            if (!PT.containsKey(key)) {
                missing.add(key);
            }
            if (!PT.containsKey(key + ".desc")) {
                missing.add(key + ".desc");
            }
        }
        return missing;
    }

    private static boolean ours(ResourceLocation id) {
        return id.getNamespace().equals("privera");
    }

    public static void validate() {
        // An empty list means every checked key has a translation.
        List<String> missing = missingKeys();
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Traduções faltando: " + missing);
        }
    }
}
