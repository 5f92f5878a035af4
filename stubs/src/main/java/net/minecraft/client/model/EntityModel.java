// Host stand-in, not the real EntityModel: only what the mod calls, written from its calls.
package net.minecraft.client.model;

public abstract class EntityModel<T extends net.minecraft.world.entity.Entity> extends Model {
}
