// Host stand-in, not the real ItemFrame: only what the mod calls, written from its calls.
package net.minecraft.world.entity.decoration;

public class ItemFrame extends net.minecraft.world.entity.Entity {
}
