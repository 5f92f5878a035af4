// Host stand-in, not the real SimpleJsonResourceReloadListener: only what the mod calls, written from its calls.
package net.minecraft.server.packs.resources;

public abstract class SimpleJsonResourceReloadListener implements PreparableReloadListener {
}
