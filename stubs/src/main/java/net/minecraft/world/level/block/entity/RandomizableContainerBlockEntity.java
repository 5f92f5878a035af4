// Host stand-in, not the real RandomizableContainerBlockEntity: only what the mod calls, written from its calls.
package net.minecraft.world.level.block.entity;

public abstract class RandomizableContainerBlockEntity extends BaseContainerBlockEntity {
}
