// Host stand-in, not the real SpawnerBlockEntity: only what the mod calls, written from its calls.
package net.minecraft.world.level.block.entity;

public class SpawnerBlockEntity extends BlockEntity {
}
