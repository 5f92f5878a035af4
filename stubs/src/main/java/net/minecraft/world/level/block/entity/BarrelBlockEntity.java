// Host stand-in, not the real BarrelBlockEntity: only what the mod calls, written from its calls.
package net.minecraft.world.level.block.entity;

public class BarrelBlockEntity extends RandomizableContainerBlockEntity {
}
