// Host stand-in, not the real DataProvider: only what the mod calls, written from its calls.
package net.minecraft.data;

import com.google.common.hash.Hashing;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;
import net.minecraft.core.HolderLookup;

/** Something data generation runs: it writes its files through the CachedOutput. */
public interface DataProvider {
    CompletableFuture<?> run(CachedOutput output);

    String getName();

    /** Orders object keys: "type", then "parent", then the rest by name. */
    Comparator<String> KEY_COMPARATOR = Comparator.<String>comparingInt(k -> k.equals("type") ? 0 : k.equals("parent") ? 1 : 2)
            .thenComparing(Function.identity());

    /** Writes the JSON with its object keys in KEY_COMPARATOR order (stable output), pretty-printed with two spaces and a final newline. */
    static CompletableFuture<?> saveStable(CachedOutput output, JsonElement json, Path path) {
        return CompletableFuture.runAsync(() -> {
            byte[] data = (new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(sortedKeys(json)) + "\n")
                    .getBytes(StandardCharsets.UTF_8);
            try {
                output.writeIfNeeded(path, data, Hashing.sha1().hashBytes(data));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    private static JsonElement sortedKeys(JsonElement json) {
        if (json.isJsonArray()) {
            JsonArray out = new JsonArray();
            json.getAsJsonArray().forEach(e -> out.add(sortedKeys(e)));
            return out;
        }
        if (!json.isJsonObject()) return json;
        JsonObject out = new JsonObject();
        json.getAsJsonObject().entrySet().stream().sorted(Map.Entry.comparingByKey(KEY_COMPARATOR))
                .forEach(e -> out.add(e.getKey(), sortedKeys(e.getValue())));
        return out;
    }

    /** Encodes the value with the codec (registries in reach) and writes it as {@link #saveStable(CachedOutput, JsonElement, Path)}. */
    static <T> CompletableFuture<?> saveStable(CachedOutput output, HolderLookup.Provider registries, Codec<T> codec, T value, Path path) {
        JsonElement json = codec.encodeStart(registries.createSerializationContext(JsonOps.INSTANCE), value).getOrThrow();
        return saveStable(output, json, path);
    }
}
