// Host stand-in, not the real ShulkerBoxBlockEntity: only what the mod calls, written from its calls.
package net.minecraft.world.level.block.entity;

public class ShulkerBoxBlockEntity extends RandomizableContainerBlockEntity {
}
