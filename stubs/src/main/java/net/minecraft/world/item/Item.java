// Host stand-in, not the real Item: only what the mod calls, written from its calls.
package net.minecraft.world.item;

public class Item implements net.minecraft.world.level.ItemLike {
    public static class Properties {
    }
    public static interface TooltipContext {
    }
}
