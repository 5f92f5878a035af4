// Host stand-in, not the real ConfiguredModel: only what the mod calls, written from its calls.
package net.neoforged.neoforge.client.model.generators;

public final class ConfiguredModel {
}
