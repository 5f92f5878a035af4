// Host stand-in, not the real Block: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public class Block extends net.minecraft.world.level.block.state.BlockBehaviour implements net.minecraft.world.level.ItemLike {
    public Block(net.minecraft.world.level.block.state.BlockBehaviour.Properties properties) {
    }

    Block() { // skeleton subclasses without their constructors yet
    }

    /** The item that places this block (its BlockItem), or air. */
    public net.minecraft.world.item.Item asItem() {
        var items = net.minecraft.core.registries.BuiltInRegistries.ITEM;
        for (var item : items) if (item instanceof net.minecraft.world.item.BlockItem b && b.getBlock() == this) return item;
        return items.get(items.getDefaultKey());
    }
}
