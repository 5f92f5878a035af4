// Host stand-in, not the real ExperienceOrb: only what the mod calls, written from its calls.
package net.minecraft.world.entity;

public class ExperienceOrb extends Entity {
}
