// Host stand-in, not the real Villager: only what the mod calls, written from its calls.
package net.minecraft.world.entity.npc;

public class Villager extends AbstractVillager {
}
