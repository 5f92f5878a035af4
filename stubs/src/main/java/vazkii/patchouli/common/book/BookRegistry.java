// Host stand-in, not the real BookRegistry: only what the mod calls, written from its calls.
package vazkii.patchouli.common.book;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

/** The books: each data/&lt;ns&gt;/patchouli_books/&lt;name&gt;/book.json on the classpath, as the book ns:name. */
public class BookRegistry {
    public static final BookRegistry INSTANCE = new BookRegistry();

    /**
     * Maps each book to its raw book.json, where Patchouli's registry holds parsed Book objects.
     */
    public final Map<ResourceLocation, JsonObject> books;

    private BookRegistry() {
        Map<ResourceLocation, JsonObject> found = new LinkedHashMap<>();
        ResourceManager.ofClasspath("data").listResources("patchouli_books", id -> id.getPath().endsWith("/book.json")).forEach((file, res) -> {
            String path = file.getPath();
            String name = path.substring("patchouli_books/".length(), path.length() - "/book.json".length());
            if (name.contains("/")) return;
            try (Reader r = res.openAsReader()) {
                found.put(ResourceLocation.fromNamespaceAndPath(file.getNamespace(), name), JsonParser.parseReader(r).getAsJsonObject());
            } catch (IOException e) {
                throw new UncheckedIOException("Couldn't read " + file, e);
            }
        });
        this.books = Collections.unmodifiableMap(found);
    }
}
