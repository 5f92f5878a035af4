// Host stand-in, not the real SignBlockEntity: only what the mod calls, written from its calls.
package net.minecraft.world.level.block.entity;

public class SignBlockEntity extends BlockEntity {
}
