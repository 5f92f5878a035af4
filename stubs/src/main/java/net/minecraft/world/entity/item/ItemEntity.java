// Host stand-in, not the real ItemEntity: only what the mod calls, written from its calls.
package net.minecraft.world.entity.item;

public class ItemEntity extends net.minecraft.world.entity.Entity implements net.minecraft.world.entity.TraceableEntity {
    // Minimal members the items part calls (the entity helper owns ItemEntity).
    private final net.minecraft.world.item.ItemStack item;

    public ItemEntity(net.minecraft.world.level.Level level, double x, double y, double z, net.minecraft.world.item.ItemStack item) {
        this.item = item;
        moveTo(x, y, z, 0.0F, 0.0F);
    }

    public net.minecraft.world.item.ItemStack getItem() { return item; }
}
