// Host stand-in, not the real BlockStateProvider: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen.feature.stateproviders;

public abstract class BlockStateProvider {
}
