// Host stand-in, not the real SlotContext: only what the mod calls, written from its calls.
package top.theillusivec4.curios.api;

import net.minecraft.world.entity.LivingEntity;

/** A curio slot of an entity: the slot type's identifier, the wearer, the index, cosmetic or not, visible or not. */
public record SlotContext(String identifier, LivingEntity entity, int index, boolean cosmetic, boolean visible) {
}
