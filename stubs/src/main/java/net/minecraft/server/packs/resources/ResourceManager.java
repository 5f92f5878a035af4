// Host stand-in, not the real ResourceManager: only what the mod calls, written from its calls.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

/** The game's resources of one kind: every file under data/ (or assets/) of each classpath entry. */
public interface ResourceManager {
    Optional<Resource> getResource(ResourceLocation id);

    /** The files under {@code path} whose ids pass the filter, by id (namespace:path/below.ext), sorted. */
    Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter);

    /** The resources under {@code root} ("data" or "assets") of every classpath entry; the first entry wins. */
    static ResourceManager ofClasspath(String root) {
        Map<ResourceLocation, Resource> files = new TreeMap<>();
        try {
            Enumeration<URL> roots = Thread.currentThread().getContextClassLoader().getResources(root);
            while (roots.hasMoreElements()) index(roots.nextElement(), root, files);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Map<ResourceLocation, Resource> all = Collections.unmodifiableMap(files);
        return new ResourceManager() {
            @Override
            public Optional<Resource> getResource(ResourceLocation id) {
                return Optional.ofNullable(all.get(id));
            }

            @Override
            public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
                Map<ResourceLocation, Resource> out = new TreeMap<>();
                all.forEach((id, r) -> {
                    if (id.getPath().startsWith(path + "/") && filter.test(id)) out.put(id, r);
                });
                return out;
            }
        };
    }

    private static void index(URL url, String root, Map<ResourceLocation, Resource> files) throws IOException {
        String s = url.toString();
        if (s.startsWith("jar:")) {
            String jar = s.substring(4, s.indexOf("!/"));
            try (JarFile file = new JarFile(Paths.get(URI.create(jar)).toFile())) {
                for (JarEntry e : Collections.list(file.entries())) {
                    if (e.isDirectory() || !e.getName().startsWith(root + "/")) continue;
                    add(e.getName().substring(root.length() + 1), new URL("jar:" + jar + "!/" + e.getName()), files);
                }
            }
            return;
        }
        Path dir = Paths.get(URI.create(s));
        try (Stream<Path> walk = Files.walk(dir)) {
            for (Path f : walk.filter(Files::isRegularFile).toList()) {
                add(dir.relativize(f).toString().replace(java.io.File.separatorChar, '/'), f.toUri().toURL(), files);
            }
        }
    }

    private static void add(String relative, URL url, Map<ResourceLocation, Resource> files) {
        int slash = relative.indexOf('/');
        if (slash <= 0) return;
        try {
            files.putIfAbsent(ResourceLocation.fromNamespaceAndPath(relative.substring(0, slash), relative.substring(slash + 1)), new Resource(url));
        } catch (RuntimeException e) {
            // not a valid id (an odd file name): vanilla's packs skip it too
        }
    }
}
