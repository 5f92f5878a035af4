// Host stand-in, not the real PreparableReloadListener: only what the mod calls, written from its calls.
package net.minecraft.server.packs.resources;

/** Something rebuilt from the resources when they (re)load; the stand-in reloads in one step, on the caller's thread. */
public interface PreparableReloadListener {
    void reload(ResourceManager manager);

    default String getName() {
        return getClass().getSimpleName();
    }
}
