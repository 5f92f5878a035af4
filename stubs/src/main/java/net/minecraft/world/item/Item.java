// Host stand-in, not the real Item: only what the mod calls, written from its calls.
package net.minecraft.world.item;

public class Item implements net.minecraft.world.level.ItemLike {
    public Item(Item.Properties properties) {
    }

    Item() { // skeleton subclasses without their constructors yet
    }
    public static class Properties {
        public Properties() {
        }
    }
    public static interface TooltipContext {
    }
}
