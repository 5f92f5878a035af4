// Host stand-in, not the real BaseContainerBlockEntity: only what the mod calls, written from its calls.
package net.minecraft.world.level.block.entity;

public abstract class BaseContainerBlockEntity extends BlockEntity implements net.minecraft.world.Container, net.minecraft.world.MenuProvider, net.minecraft.world.Nameable {
}
