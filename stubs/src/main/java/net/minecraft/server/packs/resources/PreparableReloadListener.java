// Host stand-in, not the real PreparableReloadListener: only what the mod calls, written from its calls.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
}
