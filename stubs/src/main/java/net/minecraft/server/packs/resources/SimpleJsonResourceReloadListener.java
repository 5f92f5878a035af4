// Host stand-in, not the real SimpleJsonResourceReloadListener: only what the mod calls, written from its calls.
package net.minecraft.server.packs.resources;

public abstract class SimpleJsonResourceReloadListener implements PreparableReloadListener {
    // Minimal members the items part calls (the server helper owns this; its version reads the files).
    protected SimpleJsonResourceReloadListener(com.google.gson.Gson gson, String directory) {}

    protected abstract void apply(java.util.Map<net.minecraft.resources.ResourceLocation, com.google.gson.JsonElement> files,
                                  ResourceManager manager, net.minecraft.util.profiling.ProfilerFiller profiler);
}
