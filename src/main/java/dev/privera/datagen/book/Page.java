package dev.privera.datagen.book;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Toda página do livro implementa isto: converte-se num JSON do Patchouli. */
sealed interface Page permits Page.TextPage, Page.Spotlight, Page.Crafting,
        Page.Smithing, Page.EntityPage, Page.Multiblock, Page.ItemRow {

    /**
     * Returns a list because one logical page can spill onto several Patchouli pages. first is
     * true when the page opens its entry and shares space with the entry title; only TextPage uses
     * it.
     */
    List<JsonObject> toJson(String lang, boolean first);

    private static JsonObject text(String body) {
        JsonObject o = new JsonObject();
        o.addProperty("type", "patchouli:text");
        o.addProperty("text", body);
        return o;
    }

    /** Páginas de texto para os pedaços depois do primeiro. */
    private static void rest(List<JsonObject> out, List<String> chunks) {
        for (int i = 1; i < chunks.size(); i++) {
            out.add(text(chunks.get(i)));
        }
    }

    /**
     * Uma ou mais páginas de texto. Se o texto não couber numa página, continua na seguinte.
     * O texto da primeira página começa depois do título da entrada e tem de caber
     * abaixo dele; as restantes usam a margem inteira.
     */
    record TextPage(Book.Text body) implements Page {
        @Override
        public List<JsonObject> toJson(String lang, boolean first) {
            List<JsonObject> out = new ArrayList<>();
            // The first chunk gets 330 characters when it sits under the entry title and 420
            // otherwise; later chunks always get 420. If split yields no chunks, this page emits
            // nothing.
            for (String chunk : Book.split(body.get(lang), first ? Book.FIRST_PAGE_CHARS : Book.PAGE_CHARS, Book.PAGE_CHARS)) {
                out.add(text(chunk));
            }
            return out;
        }
    }

    /** Página com um item em destaque, ao lado do texto. */
    record Spotlight(String item, Book.Text body) implements Page {
        @Override
        public List<JsonObject> toJson(String lang, boolean first) {
            // The item takes part of the page, so only 230 characters fit beside it; any overflow
            // continues on plain text pages.
            List<String> chunks = Book.split(body.get(lang), Book.SPOTLIGHT_CHARS, Book.PAGE_CHARS);
            JsonObject o = new JsonObject();
            o.addProperty("type", "patchouli:spotlight");
            o.addProperty("item", item);
            o.addProperty("link_recipe", true);
            // Empty text still produces the spotlight page, so the item is always shown.
            o.addProperty("text", chunks.isEmpty() ? "" : chunks.get(0));
            List<JsonObject> out = new ArrayList<>(List.of(o));
            rest(out, chunks);
            return out;
        }
    }

    /** Página de crafting com a receita indicada. */
    record Crafting(String recipe) implements Page {
        @Override
        public List<JsonObject> toJson(String lang, boolean first) {
            JsonObject o = new JsonObject();
            o.addProperty("type", "patchouli:crafting");
            o.addProperty("recipe", recipe);
            return List.of(o);
        }
    }

    /** Página de smithing com a receita indicada. */
    record Smithing(String recipe) implements Page {
        @Override
        public List<JsonObject> toJson(String lang, boolean first) {
            JsonObject o = new JsonObject();
            o.addProperty("type", "patchouli:smithing");
            o.addProperty("recipe", recipe);
            return List.of(o);
        }
    }

    /** Página com o modelo 3D da entidade. */
    record EntityPage(String entity, Book.Text body) implements Page {
        @Override
        public List<JsonObject> toJson(String lang, boolean first) {
            // The entity model takes the same room as a spotlight item, hence the same 230 limit
            // for the first chunk.
            List<String> chunks = Book.split(body.get(lang), Book.SPOTLIGHT_CHARS, Book.PAGE_CHARS);
            JsonObject o = new JsonObject();
            o.addProperty("type", "patchouli:entity");
            o.addProperty("entity", entity);
            o.addProperty("text", chunks.isEmpty() ? "" : chunks.get(0));
            List<JsonObject> out = new ArrayList<>(List.of(o));
            rest(out, chunks);
            return out;
        }
    }

    /**
     * Página com um multibloco que pode ser visualizado no mundo. {@code mapping} liga a
     * letra ao bloco, como no multiblock do Patchouli.
     */
    record Multiblock(Book.Text name, String[][] pattern, Map<Character, String> mapping,
                      Book.Text body) implements Page {
        @Override
        public List<JsonObject> toJson(String lang, boolean first) {
            List<String> chunks = Book.split(body.get(lang), Book.SPOTLIGHT_CHARS, Book.PAGE_CHARS);
            JsonObject o = new JsonObject();
            o.addProperty("type", "patchouli:multiblock");
            o.addProperty("name", name.get(lang));

            JsonObject mb = new JsonObject();
            JsonArray layers = new JsonArray();
            // Layers and rows keep the array order given; each row string must use only characters
            // present in mapping.
            for (String[] layer : pattern) {
                JsonArray rows = new JsonArray();
                for (String row : layer) {
                    rows.add(row);
                }
                layers.add(rows);
            }
            mb.add("pattern", layers);
            JsonObject map = new JsonObject();
            // Character keys become one-letter JSON keys, matching Patchouli's multiblock mapping
            // format.
            mapping.forEach((k, v) -> map.addProperty(String.valueOf(k), v));
            mb.add("mapping", map);
            o.add("multiblock", mb);
            o.addProperty("enable_visualize", true);

            o.addProperty("text", chunks.isEmpty() ? "" : chunks.get(0));
            List<JsonObject> out = new ArrayList<>(List.of(o));
            rest(out, chunks);
            return out;
        }
    }

    /**
     * Página com até {@link #SLOTS} itens em linha, um cabeçalho e texto, desenhada por um
     * template do mod ({@code privera:<template>}); os slots sem item ficam com ar.
     */
    record ItemRow(String template, Book.Text header, List<String> items, Book.Text body) implements Page {
        public static final int SLOTS = 6;

        @Override
        public List<JsonObject> toJson(String lang, boolean first) {
            // The row and header take the top of the page, so the first chunk is held to 230
            // characters.
            List<String> chunks = Book.split(body.get(lang), Book.SPOTLIGHT_CHARS, Book.PAGE_CHARS);
            JsonObject o = new JsonObject();
            // The template must be registered as privera:<template>, built by templateJson or
            // templateWithOutputJson.
            o.addProperty("type", "privera:" + template);
            o.addProperty("header", header.get(lang));
            // Always writes all SLOTS keys, i0 to i5, because the template refers to each one.
            // Items past the sixth are dropped, and missing ones become air.
            for (int i = 0; i < SLOTS; i++) {
                o.addProperty("i" + i, i < items.size() ? items.get(i) : "minecraft:air");
            }
            o.addProperty("text", chunks.isEmpty() ? "" : chunks.get(0));
            List<JsonObject> out = new ArrayList<>(List.of(o));
            rest(out, chunks);
            return out;
        }

        /** Como {@link #templateJson}, com uma seta antes do último slot, que fica como resultado. */
        static JsonObject templateWithOutputJson(int spacing) {
            JsonObject t = templateJson(spacing);
            JsonArray comps = t.getAsJsonArray("components");
            // seta entre o penúltimo slot e o último (o output), à altura das caixas
            JsonObject arrow = new JsonObject();
            arrow.addProperty("type", "patchouli:text");
            arrow.addProperty("text", "$(l)→$()");
            // With spacing 18, the last slot would sit at 4 + 5 * 18 = 94. The arrow goes at 93
            // and the output slot moves to 102, leaving room for the arrow.
            arrow.addProperty("x", 4 + (ItemRow.SLOTS - 1) * spacing - 1);
            arrow.addProperty("y", 20);
            arrow.addProperty("max_width", 10);
            // afasta o output para dar lugar à seta
            JsonObject last = comps.get(ItemRow.SLOTS).getAsJsonObject();
            last.addProperty("x", 4 + (ItemRow.SLOTS - 1) * spacing + 8);
            comps.add(arrow);
            return t;
        }

        /** Template dos slots: header + os seis slots em linha + texto. */
        static JsonObject templateJson(int spacing) {
            JsonObject t = new JsonObject();
            JsonArray comps = new JsonArray();

            JsonObject header = new JsonObject();
            header.addProperty("type", "patchouli:header");
            // The #name# placeholders are filled from the page keys that ItemRow.toJson writes.
            header.addProperty("text", "#header#");
            header.addProperty("x", -1);
            header.addProperty("y", -1);
            comps.add(header);

            for (int i = 0; i < SLOTS; i++) {
                JsonObject item = new JsonObject();
                item.addProperty("type", "patchouli:item");
                item.addProperty("item", "#i" + i + "#");
                // Slot i is placed at 4 + i * spacing, e.g. spacing 18 puts slots at 4, 22, 40,
                // 58, 76 and 94.
                item.addProperty("x", 4 + i * spacing);
                item.addProperty("y", 16);
                comps.add(item);
            }

            JsonObject text = new JsonObject();
            text.addProperty("type", "patchouli:text");
            text.addProperty("text", "#text#");
            text.addProperty("x", 0);
            // Text starts below the slot row (y 16) so the item boxes and the text never overlap.
            text.addProperty("y", 40);
            text.addProperty("max_width", 116);
            comps.add(text);

            t.add("components", comps);
            return t;
        }
    }
}
