// Host stand-in, not the real TagLoader: binds a registry's tags from the data's tag files on the classpath
// (data/<namespace>/tags/<registry folder>/<path>.json), with #tag references resolved.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;

/**
 * Tags are read here by scanning classpath folders and jars directly and bound in one static call,
 * whereas the game's TagLoader is an instance made for one registry folder that reads through the
 * resource manager.
 */
public class TagLoader {
    private TagLoader() {
    }

    /**
     * Binds every tag of the registry that the classpath's data defines (tags it does not define become empty).
     * Like data packs, every classpath entry's file of a tag adds to it (the host's first), unless one says "replace".
     */
    public static <T> void bind(Registry<T> registry) {
        String dir = Registries.tagsDirPath(registry.key());
        Map<ResourceLocation, List<JsonElement>> values = new LinkedHashMap<>();
        allResources("data/").forEach((path, urls) -> {
            String[] parts = path.split("/", 3); // data, namespace, rest
            if (parts.length < 3 || !parts[2].startsWith(dir + "/") || !parts[2].endsWith(".json")) return;
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(parts[1], parts[2].substring(dir.length() + 1, parts[2].length() - 5));
            List<JsonElement> list = values.computeIfAbsent(id, k -> new ArrayList<>());
            for (URL url : urls) {
                JsonObject json;
                try (InputStream in = url.openStream()) {
                    json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                if (json.has("replace") && json.get("replace").getAsBoolean()) list.clear();
                json.getAsJsonArray("values").forEach(list::add);
            }
        });
        Map<TagKey<T>, List<Holder<T>>> tags = new LinkedHashMap<>();
        for (ResourceLocation id : values.keySet()) tags.put(TagKey.create(registry.key(), id), List.copyOf(resolve(registry, id, values, new HashSet<>())));
        registry.bindTags(tags);
    }

    private static <T> Set<Holder<T>> resolve(Registry<T> registry, ResourceLocation tag, Map<ResourceLocation, List<JsonElement>> values, Set<ResourceLocation> visiting) {
        if (!visiting.add(tag)) throw new IllegalStateException("Tag cycle through " + tag + " in " + registry.key().location());
        Set<Holder<T>> out = new LinkedHashSet<>();
        for (JsonElement e : values.getOrDefault(tag, List.of())) {
            String id = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
            boolean required = !e.isJsonObject() || !e.getAsJsonObject().has("required") || e.getAsJsonObject().get("required").getAsBoolean();
            // A missing required tag or entry throws here and stops the whole bind, whereas the
            // game logs the error and leaves out only that tag. Entries marked required false are
            // skipped in both.
            if (id.startsWith("#")) {
                ResourceLocation ref = ResourceLocation.parse(id.substring(1));
                if (values.containsKey(ref)) out.addAll(resolve(registry, ref, values, visiting));
                else if (required) throw new IllegalStateException("Tag " + tag + " in " + registry.key().location() + " refers to missing tag " + ref);
            } else {
                var holder = registry.getHolder(ResourceLocation.parse(id));
                if (holder.isPresent()) out.add(holder.get());
                else if (required) throw new IllegalStateException("Tag " + tag + " in " + registry.key().location() + " names missing entry " + id);
            }
        }
        visiting.remove(tag);
        return out;
    }

    /** Every classpath resource under {@code prefix} (folders and jars), by its path; the first entry of a path wins. */
    public static Map<String, URL> resources(String prefix) {
        Map<String, URL> out = new TreeMap<>();
        allResources(prefix).forEach((path, urls) -> out.put(path, urls.get(0)));
        return out;
    }

    /** Every copy of each classpath resource under {@code prefix}, by its path, in classpath order (the host's first). */
    private static Map<String, List<URL>> allResources(String prefix) {
        Map<String, List<URL>> out = new TreeMap<>();
        for (Path root : roots(prefix)) {
            try {
                if (Files.isDirectory(root)) {
                    Path base = root.resolve(prefix);
                    if (!Files.isDirectory(base)) continue;
                    try (Stream<Path> files = Files.walk(base)) {
                        for (Path f : files.filter(Files::isRegularFile).toList())
                            out.computeIfAbsent(root.relativize(f).toString().replace(File.separatorChar, '/'), k -> new ArrayList<>()).add(f.toUri().toURL());
                    }
                } else if (Files.isRegularFile(root)) {
                    try (JarFile jar = new JarFile(root.toFile())) {
                        String base = "jar:" + root.toUri() + "!/";
                        for (var e : jar.stream().filter(e -> !e.isDirectory() && e.getName().startsWith(prefix)).toList())
                            out.computeIfAbsent(e.getName(), k -> new ArrayList<>()).add(new URL(base + e.getName()));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return out;
    }

    private static Set<Path> roots(String prefix) {
        Set<Path> roots = new LinkedHashSet<>();
        try {
            roots.add(Paths.get(TagLoader.class.getProtectionDomain().getCodeSource().getLocation().toURI()).normalize());
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            for (String marker : new String[] {prefix, "META-INF/neoforge.mods.toml"}) {
                Enumeration<URL> urls = loader.getResources(marker);
                while (urls.hasMoreElements()) {
                    String s = urls.nextElement().toString();
                    String root = s.startsWith("jar:") ? s.substring(4, s.indexOf("!/")) : s.substring(0, s.length() - marker.length());
                    roots.add(Paths.get(new URL(root).toURI()).normalize());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator))
            if (!entry.isEmpty()) roots.add(Paths.get(entry).toAbsolutePath().normalize());
        return roots;
    }
}
