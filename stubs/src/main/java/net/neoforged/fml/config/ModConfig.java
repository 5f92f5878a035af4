// Host stand-in, not the real ModConfig: only what the mod calls, written from its calls.
package net.neoforged.fml.config;

public class ModConfig {
    public static enum Type {
    }
}
