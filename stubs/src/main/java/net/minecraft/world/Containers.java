// Host stand-in, not the real Containers: only what the mod calls, written from its calls.
package net.minecraft.world;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers {
    /** Drops everything in the container where the block stood. */
    public static void dropContents(Level level, net.minecraft.core.BlockPos pos, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++)
            dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), container.getItem(i));
    }

    /** Drops the whole stack as item entities at the position, in pieces of at most a stack's size. */
    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        while (!stack.isEmpty()) {
            ItemEntity entity = new ItemEntity(level, x, y, z, stack.split(level.random.nextInt(21) + 10));
            level.addFreshEntity(entity);
        }
    }
}
