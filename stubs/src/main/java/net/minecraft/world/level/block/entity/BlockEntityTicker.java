// Host stand-in, not the real BlockEntityTicker: only what the mod calls, written from its calls.
package net.minecraft.world.level.block.entity;

public interface BlockEntityTicker<T extends BlockEntity> {
}
