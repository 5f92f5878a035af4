/*
 * Turns the mod's ritual recipes, cauldron recipes and abilities into Patchouli book pages by
 * calling the Book.Entry builders with paired Portuguese and English strings. The recipe maps are
 * built on first use and cached in static fields behind synchronized accessors. Every translated
 * string goes through pt or en, which call Lang.build before each lookup and throw on a missing
 * key, so generation stops instead of printing a raw key. Item lists are encoded as strings by
 * stack, and requirement and yield lines are joined as $(li) list items. The two-argument ritual
 * and the ability overloads combine these helpers into whole pages or entries.
 */
package dev.privera.datagen.book;

import dev.privera.Privera;
import dev.privera.ability.Ability;
import dev.privera.ability.ModAbilities;
import dev.privera.ability.grimoire.GrimoireSpell;
import dev.privera.ability.spellbook.BookSpell;
import dev.privera.cauldron.CauldronRecipe;
import dev.privera.config.PriveraConfig;
import dev.privera.datagen.CauldronRecipes;
import dev.privera.datagen.ModRecipeProvider;
import dev.privera.datagen.RecipeCollector;
import dev.privera.datagen.lang.Lang;
import dev.privera.ritual.RitualHandlers;
import dev.privera.ritual.RitualRecipe;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * Monta páginas dos livros a partir dos registros e receitas do mod.
 *
 * Tradução é sempre {@code pt(chave)} e {@code en(chave)}, lidas do lang do mod; uma chave que
 * falta interrompe a geração. As receitas vêm de {@link ModRecipeProvider} e de
 * {@link CauldronRecipes}.
 */
public final class BookPages {
    private BookPages() {}

    /**
     * Null until the first call of rituals() or cauldron(); both accessors are synchronized, so
     * concurrent callers build each map only once.
     */
    private static Map<ResourceLocation, RitualRecipe> rituals;
    private static Map<ResourceLocation, CauldronRecipe> cauldron;

    /** Receitas de ritual, pelo id completo ({@code privera:ritual/...}). */
    public static synchronized Map<ResourceLocation, RitualRecipe> rituals() {
        if (rituals == null) rituals = ModRecipeProvider.ritualRecipes();
        return rituals;
    }

    /** Receitas do caldeirão, pelo id completo. */
    public static synchronized Map<ResourceLocation, CauldronRecipe> cauldron() {
        if (cauldron == null) {
            RecipeCollector c = new RecipeCollector();
            CauldronRecipes.build(c);
            cauldron = new LinkedHashMap<>();
            // Every recipe the collector holds is cast to CauldronRecipe, and the LinkedHashMap
            // keeps the collector's iteration order.
            c.recipes().forEach((k, v) -> cauldron.put(k, (CauldronRecipe) v));
        }
        return cauldron;
    }

    /**
     * A null lookup means the key is absent from the Portuguese table, and the exception aborts
     * generation.
     */
    public static String pt(String key) {
        Lang.build();
        String v = Lang.pt().get(key);
        if (v == null) throw new IllegalStateException("Livro cita chave sem tradução: " + key);
        return v;
    }

    /**
     * Same contract as pt, against the English table.
     */
    public static String en(String key) {
        Lang.build();
        String v = Lang.en().get(key);
        if (v == null) throw new IllegalStateException("Livro cita chave sem tradução: " + key);
        return v;
    }

    /** Texto do nome de um item/bloco, lido do lang do mod. */
    public static Book.Text item(String id) {
        // Both languages must define item.privera.<id>, or the lookup throws.
        return new Book.Text(pt("item.privera." + id), en("item.privera." + id));
    }

    /**
     * Ingrediente como lista de entradas separadas por {@code ,}: tags como {@code tag:x},
     * itens pelo id, com {@code #n} quando a quantidade passa de um.
     */
    public static String stack(Ingredient ingredient, int count) {
        // Each ingredient value becomes one comma-separated part. A tag becomes tag:<location> and
        // never gets a count, while an item gets its registry id plus #count when count > 1. For
        // example, a stick with count 3 gives minecraft:stick#3. Values of any other kind add
        // nothing.
        List<String> parts = new ArrayList<>();
        for (var v : ingredient.getValues()) {
            if (v instanceof Ingredient.TagValue tag) {
                parts.add("tag:" + tag.tag().location());
            } else if (v instanceof Ingredient.ItemValue iv) {
                parts.add(itemId(iv.item()) + (count > 1 ? "#" + count : ""));
            }
        }
        return String.join(",", parts);
    }

    private static String itemId(ItemStack stack) {
        return BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
    }

    /**
     * Rank names come from the key rank.privera.<serialized name>.
     */
    private static String rankPt(Rank r) { return pt("rank.privera." + r.getSerializedName()); }

    private static String rankEn(Rank r) { return en("rank.privera." + r.getSerializedName()); }

    /**
     * Página de ritual: ingredientes e lista de exigências; quando o ritual tem produto, ele
     * entra na fileira com o rendimento.
     */
    public static void ritual(Book.Entry entry, String id, String headerPt, String headerEn,
                              String pt, String en) {
        // Recipes are keyed by the full privera:ritual/<id>, and an unknown id throws at once.
        RitualRecipe r = BookPages.rituals().get(Privera.id("ritual/" + id));
        if (r == null) {
            throw new IllegalStateException("Ritual inexistente no livro: " + id);
        }
        List<String> items = new ArrayList<>();
        // One slot per ritual ingredient, carrying its count.
        for (var i : r.ingredients()) items.add(stack(i.ingredient(), i.count()));

        // Exigências do ritual, uma por item de lista.
        StringBuilder reqPt = new StringBuilder(), reqEn = new StringBuilder();
        // rank_up rituals show the rank reached and its minimum mastery, while other ranked
        // rituals show a minimum rank.
        if (r.rank().isPresent() && "rank_up".equals(r.ritual())) {
            reqPt.append("$(li)Rank alcançado: ").append(rankPt(r.rank().get()))
                    .append(" (Maestria ").append(r.rank().get().minMastery()).append(")");
            reqEn.append("$(li)Rank gained: ").append(rankEn(r.rank().get()))
                    .append(" (Mastery ").append(r.rank().get().minMastery()).append(")");
        } else if (r.rank().isPresent()) {
            reqPt.append("$(li)Rank mínimo: ").append(rankPt(r.rank().get()));
            reqEn.append("$(li)Minimum rank: ").append(rankEn(r.rank().get()));
        }
        // For oficio rituals the specialty is shown as an affinity that doubles the yield;
        // otherwise it is a plain specialty requirement.
        if (r.specialty().isPresent() && "oficio".equals(r.ritual())) {
            reqPt.append("$(li)Afinidade: ").append(pt("specialty.privera." + r.specialty().get().id()))
                    .append(" (rendimento ×2)");
            reqEn.append("$(li)Affinity: ").append(en("specialty.privera." + r.specialty().get().id()))
                    .append(" (yield ×2)");
        } else if (r.specialty().isPresent()) {
            reqPt.append("$(li)Especialidade: ").append(pt("specialty.privera." + r.specialty().get().id()));
            reqEn.append("$(li)Specialty: ").append(en("specialty.privera." + r.specialty().get().id()));
        }
        if (r.essence() > 0) {
            reqPt.append("$(li)").append(r.essence()).append(" de Essência");
            reqEn.append("$(li)").append(r.essence()).append(" Essence");
        }
        if (r.harmony() > 0) {
            reqPt.append("$(li)Harmonia ").append(r.harmony()).append(" no círculo");
            reqEn.append("$(li)Harmony ").append(r.harmony()).append(" in the circle");
        }
        if (!r.circle().isEmpty()) {
            reqPt.append("$(li)No círculo: ");
            reqEn.append("$(li)In the circle: ");
            for (int i = 0; i < r.circle().size(); i++) {
                String sid = r.circle().get(i).id();
                reqPt.append(i > 0 ? ", " : "").append(pt("specialty.privera." + sid));
                reqEn.append(i > 0 ? ", " : "").append(en("specialty.privera." + sid));
            }
        }
        // For estudo rituals the param is parsed as a resource location, and if the registered
        // ability is a GrimoireSpell its minimum mastery is listed.
        if (r.ritual().equals("estudo") && ModAbilities.get(ResourceLocation.parse(r.param())) instanceof GrimoireSpell spell) {
            reqPt.append("$(li)Maestria ").append(spell.minMastery());
            reqEn.append("$(li)Mastery ").append(spell.minMastery());
        }
        if (r.fullMoon()) { reqPt.append("$(li)Só na lua cheia"); reqEn.append("$(li)Full moon only"); }
        if (r.grimoire().isPresent()) {
            String g = r.grimoire().get().getPath();
            reqPt.append("$(li)Grimório: ").append(pt("item.privera." + g));
            reqEn.append("$(li)Grimoire: ").append(en("item.privera." + g));
        }
        if (r.sacrifice()) {
            reqPt.append("$(li)Sacrifício de um mob vivo no círculo");
            reqEn.append("$(li)Sacrifice of a living mob in the circle");
        }
        // The Portuguese and English builders are always appended together, so checking only reqPt
        // tells whether any requirement was written. The default line keeps the list from being
        // empty.
        if (reqPt.isEmpty()) { reqPt.append("$(li)Qualquer bruxa desperta"); reqEn.append("$(li)Any awakened witch"); }

        // Ritual com produto: ingredientes completados até cinco casas e o produto na sexta.
        if (!r.result().isEmpty() && items.size() < 6) {
            var out = r.result();
            int count = out.getCount();
            String yPt = "$(li)Rende: " + count, yEn = "$(li)Yields: " + count;
            if ("oficio".equals(r.ritual()) && r.specialty().isPresent()) {
                // The affinity count is the base count times the configured multiplier, rounded;
                // for example, 3 times a multiplier of 2.0 gives 6.
                int doubled = (int) Math.round(count * PriveraConfig.OFICIO_AFFINITY_MULT.v());
                yPt += " (" + doubled + " com a afinidade)";
                yEn += " (" + doubled + " with affinity)";
            }
            List<String> row = new ArrayList<>(items);
            while (row.size() < 5) row.add("minecraft:air");
            row.add(itemId(out) + (count > 1 ? "#" + count : ""));
            // The page text is the caller's text, then the yield line, then the requirements. The
            // return keeps a second, plain ritual page from being added.
            entry.itemRow("ritual_produto", headerPt, headerEn, row, pt + yPt + reqPt, en + yEn + reqEn);
            return;
        }
        entry.itemRow("ritual", headerPt, headerEn, items, pt + reqPt, en + reqEn);
    }

    /** Nome traduzido do ritual, com a chave escolhida pelo tipo de ritual. */
    public static Book.Text ritualName(String id) {
        RitualRecipe r = BookPages.rituals().get(Privera.id("ritual/" + id));
        if (r == null) {
            throw new IllegalStateException("Ritual inexistente no livro: " + id);
        }
        // The lang key depends on the ritual type. estudo and encantamento turn the namespace:path
        // param into namespace.path, so privera:foo becomes ability.privera.foo.
        String key = switch (r.ritual()) {
            case "estudo" -> "ability." + r.param().replace(':', '.');
            case "encantamento" -> "enchantment." + r.param().replace(':', '.');
            case "oficio" -> "oficio.privera." + r.param();
            case "rito" -> "ritual.privera.name.rito." + r.param();
            case "obra" -> RitualHandlers.nameKey(r.param());
            default -> "ritual.privera.name." + r.ritual();
        };
        return new Book.Text(pt(key), en(key));
    }

    /**
     * The header comes from ritualName and there is no extra text, so the page holds only the
     * yield and requirement lines.
     */
    public static void ritual(Book.Entry entry, String id) {
        Book.Text name = ritualName(id);
        ritual(entry, id, name.pt(), name.en(), "", "");
    }

    /**
     * Ticks become whole seconds by integer division by 20, shown as "N s" under a minute and as
     * m:ss otherwise. For example, 1500 ticks is 75 s, shown as "1:15", and 30 ticks shows as "1
     * s".
     */
    private static String duration(int ticks) {
        int s = ticks / 20;
        return s < 60 ? s + " s" : (s / 60) + ":" + String.format("%02d", s % 60);
    }

    /** Página de receita do caldeirão: sequência de ingredientes, duração base e exclusividade. */
    public static void cauldron(Book.Entry entry, String id) {
        // Cauldron ids are looked up as privera:<id>, without the ritual/ prefix.
        CauldronRecipe r = BookPages.cauldron().get(Privera.id(id));
        if (r == null)
            throw new IllegalStateException("Receita inexistente no livro: " + id);
        // NAMES holds the Portuguese header at index 0 and the English one at index 1.
        String[] names = CauldronRecipes.NAMES.get(id);
        List<String> items = new ArrayList<>();
        // Each step of the sequence is shown as a single item with count 1.
        for (var i : r.sequence()) items.add(stack(i, 1));
        StringBuilder pt = new StringBuilder("Jogue na ordem, da esquerda para a direita, e mexa.");
        StringBuilder en = new StringBuilder("Add in order, left to right, then stir.");
        // Only the first effect lasting more than one tick is reported; break skips the rest.
        for (var fx : r.effects()) {
            if (fx.getDuration() > 1) {
                pt.append("$(li)Duração base: ").append(duration(fx.getDuration()));
                en.append("$(li)Base duration: ").append(duration(fx.getDuration()));
                break;
            }
        }
        // Any tier other than BASIC is marked as exclusive.
        if (r.tier() != CauldronRecipe.Tier.BASIC) {
            pt.append("$(li)Exclusiva de Poções");
            en.append("$(li)Potions exclusive");
        }
        entry.itemRow("caldeirao", names[0], names[1], items, pt.toString(), en.toString());
    }

    /** Linha de classificação, origem, custo e recarga de uma habilidade. */
    public static Book.Text abilityStats(Ability a) {
        // Each of the three kinds has its own label, in both languages.
        String kindPt = switch (a.kind()) {
            case PASSIVE -> "Passiva";
            case ACTIVE -> "Ativa";
            case RITUAL -> "Ritual";
        };
        String kindEn = switch (a.kind()) {
            case PASSIVE -> "Passive";
            case ACTIVE -> "Active";
            case RITUAL -> "Ritual";
        };
        // The kind label is wrapped in $(l)…$() formatting, and the other fields follow, separated
        // by " · ".
        StringBuilder pt = new StringBuilder("$(l)").append(kindPt).append("$()");
        StringBuilder en = new StringBuilder("$(l)").append(kindEn).append("$()");
        // The origin depends on the ability type. A GrimoireSpell shows its grimoire and mastery,
        // and a BookSpell shows its page rarity. Any other ability outside the base kit shows its
        // rank, and base-kit abilities show no origin.
        if (a instanceof GrimoireSpell g) {
            String gi = BuiltInRegistries.ITEM.getKey(g.grimoire()).getPath();
            pt.append(" · ").append(pt("item.privera." + gi)).append(" · Maestria ").append(g.minMastery());
            en.append(" · ").append(en("item.privera." + gi)).append(" · Mastery ").append(g.minMastery());
        } else if (a instanceof BookSpell page) {
            pt.append(" · Página ").append(switch (page.rarity()) {
                case COMUM -> "comum"; case INCOMUM -> "incomum"; case RARO -> "rara"; });
            en.append(" · ").append(switch (page.rarity()) {
                case COMUM -> "Common"; case INCOMUM -> "Uncommon"; case RARO -> "Rare"; }).append(" page");
        } else if (!a.isBaseKit()) {
            pt.append(" · Rank ").append(rankPt(a.rank()));
            en.append(" · ").append(rankEn(a.rank())).append(" rank");
        }
        // Cost and cooldown are appended only when positive, with the cooldown formatted by
        // duration.
        if (a.baseCost() > 0) { pt.append(" · ").append(a.baseCost()).append(" Ess."); en.append(" · ").append(a.baseCost()).append(" Ess."); }
        if (a.baseCooldown() > 0) { pt.append(" · recarga ").append(duration(a.baseCooldown())); en.append(" · cooldown ").append(duration(a.baseCooldown())); }
        return new Book.Text(pt.toString(), en.toString());
    }

    /** Capítulo de uma habilidade, sem prefixo no nome. */
    public static Book.Entry ability(Book book, Book.Category cat, Ability a,
                                    String extraPt, String extraEn) {
        // Passes an empty prefix to the six-argument overload.
        return ability(book, cat, a, "", extraPt, extraEn);
    }

    /** Algarismo romano de um rank. */
    public static String roman(Rank r) {
        return new String[]{"I", "II", "III", "IV", "V"}[r.ordinal()];
    }

    /** Algarismos romanos para numeradores (coleções de páginas, etc.). */
    public static String roman(int n) {
        // Tens and ones are looked up separately, with tens capped at XXX. For example, 14 gives
        // "X" + "IV" = "XIV", and 0 gives an empty string.
        String[] tens = {"", "X", "XX", "XXX"};
        String[] ones = {"", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX"};
        return tens[Math.min(3, n / 10)] + ones[n % 10];
    }

    /** Capítulo de uma habilidade: {@code namePrefix} antes do nome, e uma página com a linha de
     *  classificação, a descrição do lang e o texto extra, se houver. */
    public static Book.Entry ability(Book book, Book.Category cat, Ability a,
                                    String namePrefix, String extraPt, String extraEn) {
        // The ability's path is used four ways: as the entry id, in the name key
        // ability.privera.<id>, in the description key <name key>.desc, and in the icon texture
        // path. Book.entry gives the first entry of a category its opening image.
        String id = a.id().getPath();
        var e = book.entry(cat, id,
                namePrefix + BookPages.pt("ability.privera." + id),
                namePrefix + BookPages.en("ability.privera." + id),
                "privera:textures/ability/" + id + ".png");
        Book.Text stats = abilityStats(a);
        // One text page joins the stats line, the description and any extra text, separated by
        // $(br2) paragraph breaks. The extra text is skipped when empty, so no break is left
        // dangling.
        e.text(stats.pt() + "$(br2)" + BookPages.pt("ability.privera." + id + ".desc")
                        + (extraPt.isEmpty() ? "" : "$(br2)" + extraPt),
               stats.en() + "$(br2)" + BookPages.en("ability.privera." + id + ".desc")
                        + (extraEn.isEmpty() ? "" : "$(br2)" + extraEn));
        return e;
    }
}
