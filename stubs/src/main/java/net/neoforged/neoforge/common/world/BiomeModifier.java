// Host stand-in, not the real BiomeModifier: only what the mod calls, written from its calls.
package net.neoforged.neoforge.common.world;

public interface BiomeModifier {
}
