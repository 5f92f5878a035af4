// Host stand-in, not the real ItemEntity: only what the mod calls, written from its calls.
package net.minecraft.world.entity.item;

public class ItemEntity extends net.minecraft.world.entity.Entity implements net.minecraft.world.entity.TraceableEntity {
}
