// Host stand-in, not the real ResourceManager: only what the mod calls, written from its calls.
package net.minecraft.server.packs.resources;

import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagLoader;

/** The game's resources of one kind: every file under data/ (or assets/) of each classpath entry. */
public interface ResourceManager {
    Optional<Resource> getResource(ResourceLocation id);

    /** The files under {@code path} whose ids pass the filter, by id (namespace:path/below.ext), sorted. */
    Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter);

    /** The resources under {@code root} ("data" or "assets") of every classpath entry; the first entry wins. */
    static ResourceManager ofClasspath(String root) {
        Map<ResourceLocation, Resource> files = new TreeMap<>();
        TagLoader.resources(root + "/").forEach((path, url) -> {
            String[] parts = path.split("/", 3); // root, namespace, rest
            if (parts.length < 3) return;
            try {
                files.putIfAbsent(ResourceLocation.fromNamespaceAndPath(parts[1], parts[2]), new Resource(url));
            } catch (RuntimeException e) {
                // not a valid id (an odd file name): vanilla's packs skip it too
            }
        });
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
}
