// Host stand-in, not the real ChestBlockEntity: only what the mod calls, written from its calls.
package net.minecraft.world.level.block.entity;

public class ChestBlockEntity extends RandomizableContainerBlockEntity {
}
