// Host stand-in, not the real NeoForgeRegistries: only what the mod calls, written from its calls.
package net.neoforged.neoforge.registries;

public final class NeoForgeRegistries {
    public static final class Keys {
    }
}
