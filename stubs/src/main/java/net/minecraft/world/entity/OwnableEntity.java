// Host stand-in, not the real OwnableEntity: only what the mod calls, written from its calls.
package net.minecraft.world.entity;

public interface OwnableEntity {
}
