// Host stand-in, not the real ItemSupplier: only what the mod calls, written from its calls.
package net.minecraft.world.entity.projectile;

public interface ItemSupplier {
}
