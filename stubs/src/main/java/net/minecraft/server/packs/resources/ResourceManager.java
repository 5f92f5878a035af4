// Host stand-in, not the real ResourceManager: only what the mod calls, written from its calls.
package net.minecraft.server.packs.resources;

public interface ResourceManager {
}
