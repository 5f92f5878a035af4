// Host stand-in, not the real DeferredRegister: only what the mod calls, written from its calls.
package net.neoforged.neoforge.registries;

public class DeferredRegister<T> {
    public static class Blocks extends DeferredRegister<net.minecraft.world.level.block.Block> {
    }
    public static class Items extends DeferredRegister<net.minecraft.world.item.Item> {
    }
    public static class DataComponents extends DeferredRegister<net.minecraft.core.component.DataComponentType<?>> {
    }
}
