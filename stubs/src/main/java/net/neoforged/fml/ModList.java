// Host stand-in, not the real ModList: the mods the loader found (every META-INF/neoforge.mods.toml on the classpath).
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class ModList {
    private static ModList instance;
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    ModList(List<ModContainer> containers) {
        for (ModContainer c : containers) mods.putIfAbsent(c.getModId(), c);
    }

    /** Null until the loader has read the mods. */
    public static ModList get() { return instance; }

    static void set(ModList list) { instance = list; }

    public boolean isLoaded(String modId) { return mods.containsKey(modId); }

    public Optional<? extends ModContainer> getModContainerById(String modId) { return Optional.ofNullable(mods.get(modId)); }

    public List<ModContainer> getSortedMods() { return List.copyOf(mods.values()); }
}
