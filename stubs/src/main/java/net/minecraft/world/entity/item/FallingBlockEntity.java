// Host stand-in, not the real FallingBlockEntity: only what the mod calls, written from its calls.
package net.minecraft.world.entity.item;

public class FallingBlockEntity extends net.minecraft.world.entity.Entity {
}
