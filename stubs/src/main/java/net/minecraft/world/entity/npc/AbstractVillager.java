// Host stand-in, not the real AbstractVillager: only what the mod calls, written from its calls.
package net.minecraft.world.entity.npc;

public abstract class AbstractVillager extends net.minecraft.world.entity.AgeableMob implements net.minecraft.world.item.trading.Merchant {
}
