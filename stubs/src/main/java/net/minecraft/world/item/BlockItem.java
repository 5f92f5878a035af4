// Host stand-in, not the real BlockItem: only what the mod calls, written from its calls.
package net.minecraft.world.item;

public class BlockItem extends Item {
    private final net.minecraft.world.level.block.Block block;

    BlockItem() { // skeleton subclasses without their constructors yet
        this.block = null;
    }

    public BlockItem(net.minecraft.world.level.block.Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
    }

    public net.minecraft.world.level.block.Block getBlock() {
        return block;
    }
}
