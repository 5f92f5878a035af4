// Host stand-in, not the real HopperBlockEntity: only what the mod calls, written from its calls.
package net.minecraft.world.level.block.entity;

public class HopperBlockEntity extends RandomizableContainerBlockEntity {
}
