// Host stand-in, not the real BlockStateProvider: only what the mod calls, written from its calls.
package net.neoforged.neoforge.client.model.generators;

public abstract class BlockStateProvider implements net.minecraft.data.DataProvider {
}
