// Host stand-in, not the real BlockEntityRenderer: only what the mod calls, written from its calls.
package net.minecraft.client.renderer.blockentity;

public interface BlockEntityRenderer<T extends net.minecraft.world.level.block.entity.BlockEntity> {
}
