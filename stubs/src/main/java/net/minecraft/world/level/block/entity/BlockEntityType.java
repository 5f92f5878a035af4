// Host stand-in, not the real BlockEntityType: only what the mod calls, written from its calls.
package net.minecraft.world.level.block.entity;

public class BlockEntityType<T extends BlockEntity> {
    public static final class Builder<T extends BlockEntity> {
    }
}
