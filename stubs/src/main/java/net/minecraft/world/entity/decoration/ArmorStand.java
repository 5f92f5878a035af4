// Host stand-in, not the real ArmorStand: only what the mod calls, written from its calls.
package net.minecraft.world.entity.decoration;

public class ArmorStand extends net.minecraft.world.entity.LivingEntity {
}
