/*
 * Generates Patchouli book files during Minecraft data generation, taking every book from
 * Books.all(). Each book gets one book.json under the data pack folder. For each of its languages
 * it also gets category, template and entry JSON files under the resource pack folder. Every write
 * is a saveStable future collected into one list, and run returns a single future joining them
 * all. bookJson supplies the book-level settings.
 */
package dev.privera.datagen.book;

import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

/**
 * Gera o pack dos livros: data/privera/patchouli_books/&lt;livro&gt;/book.json
 * e os .json de categorias, templates e entradas em assets/privera/
 * patchouli_books/&lt;livro&gt;/&lt;lang&gt;.
 */
public class BookProvider implements DataProvider {

    /**
     * Supplies the root folders for both pack targets, which run resolves into the
     * privera/patchouli_books bases.
     */
    private final PackOutput output;

    public BookProvider(PackOutput output) {
        this.output = output;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        // Holds every save future so the returned future waits for all writes; a future left out
        // of this list could still be running when the provider reports done.
        List<CompletableFuture<?>> futures = new ArrayList<>();
        // Data side: book.json files go to privera/patchouli_books/<book id>/ under the data pack
        // root.
        Path data = output.getOutputFolder(PackOutput.Target.DATA_PACK).resolve("privera").resolve("patchouli_books");
        // Resource side: text files go to privera/patchouli_books/<book id>/<lang>/ under the
        // resource pack root.
        Path assets = output.getOutputFolder(PackOutput.Target.RESOURCE_PACK).resolve("privera")
                .resolve("patchouli_books");
        for (Book book : Books.all()) {
            // Written once per book, outside the language loop, because book.json carries no
            // translated text.
            futures.add(DataProvider.saveStable(cache, bookJson(book), data.resolve(book.id).resolve("book.json")));
            // Categories, templates and entries are written again for each language. For example,
            // if a book had 2 categories and 4 entries, each language would get 2 + 3 templates +
            // 4 = 9 files.
            for (String lang : Book.LANGS) {
                Path root = assets.resolve(book.id).resolve(lang);
                for (Book.Category c : book.categories) {
                    JsonObject o = new JsonObject();
                    o.addProperty("name", c.name().get(lang));
                    o.addProperty("description", c.description().get(lang));
                    o.addProperty("icon", c.icon());
                    o.addProperty("sortnum", c.sortnum());
                    // Only subcategories write a parent key; the stored parent is a bare id and
                    // gets the privera: namespace here, while top-level categories leave the key
                    // out.
                    if (c.parent() != null) {
                        o.addProperty("parent", "privera:" + c.parent());
                    }
                    // The file name is the category id, so two categories with the same id in one
                    // book would write to the same path.
                    futures.add(DataProvider.saveStable(cache, o, root.resolve("categories").resolve(c.id() + ".json")));
                }
                // templates de grade de itens; o ritual_produto também mostra a saída
                futures.add(DataProvider.saveStable(cache, Page.ItemRow.templateJson(18),
                        root.resolve("templates").resolve("ritual.json")));
                // Same grid template as ritual.json, under a second name.
                futures.add(DataProvider.saveStable(cache, Page.ItemRow.templateJson(18),
                        root.resolve("templates").resolve("caldeirao.json")));
                // The ritual_produto template uses the variant that also shows the output, with
                // the same 18 passed as for the plain grids.
                futures.add(DataProvider.saveStable(cache, Page.ItemRow.templateWithOutputJson(18),
                        root.resolve("templates").resolve("ritual_produto.json")));
                // Each entry builds its own JSON for the current language, and the file lands at
                // entries/<path>.json.
                for (Book.Entry e : book.entries) {
                    futures.add(DataProvider.saveStable(cache, e.toJson(lang),
                            root.resolve("entries").resolve(e.path() + ".json")));
                }
            }
        }
        // Completes once every save has completed, and completes exceptionally if any of them
        // fails.
        return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new));
    }

    /**
     * book.json do livro: item próprio, sem gerar o livro padrão, sem mostrar
     * progresso e com os textos vindos do resource pack.
     */
    static JsonObject bookJson(Book book) {
        // The name and landing text are written as the book's keys, not as literal text.
        JsonObject o = new JsonObject();
        o.addProperty("name", book.nameKey());
        o.addProperty("landing_text", book.landingKey());
        // The texture path is built from the book id, so each book needs a PNG with that id under
        // textures/gui/book.
        o.addProperty("book_texture", "privera:textures/gui/book/" + book.id + ".png");
        o.addProperty("custom_book_item", book.bookItem);
        o.addProperty("dont_generate_book", true);
        o.addProperty("show_progress", false);
        o.addProperty("use_resource_pack", true);
        o.addProperty("i18n", false);
        o.addProperty("version", 1);
        return o;
    }

    @Override
    public String getName() {
        // Label shown for this provider in data generation logs.
        return "Privera: livros Patchouli";
    }
}
