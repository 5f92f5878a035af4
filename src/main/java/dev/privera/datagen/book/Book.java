package dev.privera.datagen.book;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Construtor de um livro do Patchouli: categorias, verbetes e páginas, com textos por idioma via {@link Text}. */
public final class Book {
    /** Idiomas gerados. */
    public static final String[] LANGS = {"pt_br", "en_us"};

    /** Orçamento de texto por página. */
    static final int PAGE_CHARS = 420;

    /** Orçamento de texto da primeira página. */
    static final int FIRST_PAGE_CHARS = 330;

    /** Orçamento de texto de uma página de destaque de item. */
    static final int SPOTLIGHT_CHARS = 230;

    final String id;
    final String bookItem;
    final String color;
    final Text name;
    final Text landing;
    final List<Category> categories = new ArrayList<>();
    final List<Entry> entries = new ArrayList<>();

    public Book(String id, String bookItem, String color, Text name, Text landing) {
        this.id = id;
        this.bookItem = bookItem;
        this.color = color;
        this.name = name;
        this.landing = landing;
    }

    public Text name() { return name; }

    public Text landing() { return landing; }

    public String nameKey() { return "book.privera." + id + ".name"; }

    public String landingKey() { return "book.privera." + id + ".landing"; }

    public String id() { return id; }

    public List<Entry> entries() { return entries; }

    /** Categoria de nível superior. */
    public Category category(String id, String pt, String en, String descPt, String descEn, String icon) {
        return category(id, pt, en, descPt, descEn, icon, null);
    }

    /** Categoria, opcionalmente aninhada num pai. */
    public Category category(String id, String pt, String en, String descPt, String descEn, String icon,
                             Category parent) {
        Category c = new Category(id, new Text(pt, en), new Text(descPt, descEn), icon,
                categories.size(), parent == null ? null : parent.id());
        categories.add(c);
        return c;
    }

    public Entry entry(Category category, String id, String pt, String en, String icon) {
        // The order inside a category is the order of the calls, counting earlier entries of the
        // same category by identity. The third entry added to a category gets sortnum 2.
        int sortnum = (int) entries.stream().filter(x -> x.category == category).count();
        Entry e = new Entry(category, id, new Text(pt, en), icon, sortnum);
        // O primeiro verbete da categoria abre com a imagem do capítulo.
        if (sortnum == 0) e.opening = openingImage(category);
        entries.add(e);
        return e;
    }

    /** Imagem de abertura de uma categoria (bloco {@code patchouli:image}). */
    public String openingImage(Category category) {
        return "privera:textures/gui/book/chapter/" + id + "_" + category.id() + ".png";
    }

    /** Texto nos dois idiomas. */
    public record Text(String pt, String en) {
        /**
         * Any code other than "pt_br" falls back to English.
         */
        public String get(String lang) { return lang.equals("pt_br") ? pt : en; }
    }

    public record Category(String id, Text name, Text description, String icon, int sortnum, String parent) {}

    /** Verbete. Páginas são montadas na ordem em que são adicionadas; os mapeamentos ligam itens
     *  a páginas para o índice de receitas. */
    public static final class Entry {
        final Category category;
        final String id;
        final Text name;
        final String icon;
        final int sortnum;
        final List<Page> pages = new ArrayList<>();
        final Map<String, Integer> mappings = new LinkedHashMap<>();
        boolean priority;
        String opening;

        Entry(Category category, String id, Text name, String icon, int sortnum) {
            this.category = category;
            this.id = id;
            this.name = name;
            this.icon = icon;
            this.sortnum = sortnum;
        }

        /** Caminho {@code categoria/id} do verbete. */
        public String path() { return category.id() + "/" + id; }

        /** Verbete destacado (propriedade {@code priority} do Patchouli). */
        public Entry priority() { priority = true; return this; }

        /** Página de texto; os marcadores ({@code $(l)}, {@code $(li)}, {@code $(br2)}) funcionam dentro. */
        public Entry text(String pt, String en) {
            pages.add(new Page.TextPage(new Text(pt, en)));
            return this;
        }

        /** Página que destaca um item, registrando-o no índice de receitas. */
        public Entry spotlight(String item, String pt, String en) {
            // The index is the page's position among this entry's pages before it is added.
            // putIfAbsent keeps the first page that registered the item.
            mappings.putIfAbsent(item, pages.size());
            pages.add(new Page.Spotlight(item, new Text(pt, en)));
            return this;
        }

        /** Receita de bancada; {@code item} registra o mapeamento no índice (passe {@code null}
         *  para não registrar). */
        public Entry crafting(String recipe, String item) {
            if (item != null) mappings.putIfAbsent(item, pages.size());
            pages.add(new Page.Crafting(recipe));
            return this;
        }

        /** Receita da bigorna; mesmo contrato de {@link #crafting}. */
        public Entry smithing(String recipe, String item) {
            if (item != null) mappings.putIfAbsent(item, pages.size());
            pages.add(new Page.Smithing(recipe));
            return this;
        }

        public Entry entity(String entity, String pt, String en) {
            pages.add(new Page.EntityPage(entity, new Text(pt, en)));
            return this;
        }

        /** Página de estrutura; {@code namePt/En} é o nome que aparece no título. */
        public Entry multiblock(String namePt, String nameEn, String[][] pattern,
                                Map<Character, String> mapping, String pt, String en) {
            pages.add(new Page.Multiblock(new Text(namePt, nameEn), pattern, mapping, new Text(pt, en)));
            return this;
        }

        /** Página com uma fileira de itens, montada por um template. */
        public Entry itemRow(String template, String headerPt, String headerEn,
                             List<String> items, String pt, String en) {
            pages.add(new Page.ItemRow(template, new Text(headerPt, headerEn), items, new Text(pt, en)));
            return this;
        }

        /** Associa itens à última página adicionada, para o índice de receitas levar ao verbete. */
        public Entry mentions(String... items) {
            // If no page has been added yet, the item maps to page 0.
            for (String i : items) mappings.putIfAbsent(i, Math.max(0, pages.size() - 1));
            return this;
        }

        JsonObject toJson(String lang) {
            JsonObject o = new JsonObject();
            o.addProperty("name", name.get(lang));
            o.addProperty("icon", icon);
            o.addProperty("category", "privera:" + category.id());
            o.addProperty("sortnum", sortnum);
            if (priority) o.addProperty("priority", true);
            JsonArray arr = new JsonArray();
            if (opening != null) {
                JsonObject img = new JsonObject();
                img.addProperty("type", "patchouli:image");
                JsonArray images = new JsonArray();
                images.add(opening);
                img.add("images", images);
                img.addProperty("title", category.name().get(lang));
                img.addProperty("border", true);
                arr.add(img);
            }
            // With an opening image, offset is 1, so a mapping to page 0 becomes JSON page 1.
            // Mapping indexes count added Page objects plus this image.
            int offset = arr.size();
            boolean first = true;
            for (Page p : pages) {
                // Only the first added page gets first == true, even when the opening image comes
                // before it.
                for (JsonObject j : p.toJson(lang, first)) arr.add(j);
                first = false;
            }
            o.add("pages", arr);
            // The extra_recipe_mappings key is left out entirely when nothing was mapped.
            if (!mappings.isEmpty()) {
                JsonObject m = new JsonObject();
                int total = arr.size();
                // The clamp keeps every index within the pages array. With 4 JSON pages, a value
                // of 5 is written as 3.
                mappings.forEach((k, v) -> m.addProperty(k, Math.min(v + offset, total - 1)));
                o.add("extra_recipe_mappings", m);
            }
            return o;
        }
    }

    /**
     * Fatia o texto em blocos que cabem numa página. A primeira página usa {@code firstLimit},
     * as seguintes {@code limit}.
     */
    static List<String> split(String text, int firstLimit, int limit) {
        List<String> out = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        int max = firstLimit;
        // Corta depois de cada $(br2), depois de cada fim de frase e antes de cada item $(li).
        for (String token : text.split("(?<=\\$\\(br2\\))|(?<=\\. )|(?=\\$\\(li\\))")) {
            // The non-empty guard lets a single token larger than the budget fill a page of its
            // own, so no empty page is emitted.
            if (cur.length() > 0 && visible(cur.toString()) + visible(token) > max) {
                out.add(trimBreaks(cur.toString()));
                cur.setLength(0);
                max = limit;                 // páginas seguintes usam o limite padrão
            }
            cur.append(token);
        }
        // Empty text yields an empty list, because split("") gives one empty token and cur stays
        // empty.
        if (cur.length() > 0) out.add(trimBreaks(cur.toString()));
        return out;
    }

    /** Tamanho estimado que o texto ocupa, descontando os marcadores; {@code $(li)} e
     *  {@code $(br2)} somam espaço extra. */
    private static int visible(String s) {
        // The -1 limit keeps trailing empty pieces, so a $(li) at the very end still counts.
        // "a$(li)b$(li)" splits into 3 pieces, giving 2 items.
        int items = s.split("\\$\\(li\\)", -1).length - 1;
        // All $(...) markers are stripped before counting. Several $(br2) together add 40 only
        // once. "Foo.$(br2)$(li)x" gives 5 + 40 + 20 = 65.
        return s.replaceAll("\\$\\([^)]*\\)", "").length()
                + (s.contains("$(br2)") ? 40 : 0)  // quebra de parágrafo
                + items * 20;
    }

    /** Bordas de bloco sobram quando o corte do split cai sobre um {@code $(br2)}. */
    private static String trimBreaks(String s) {
        String t = s.trim();
        while (t.endsWith("$(br2)")) t = t.substring(0, t.length() - 6).trim();
        while (t.startsWith("$(br2)")) t = t.substring(6).trim();
        return t;
    }
}
