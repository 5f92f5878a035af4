// Host stand-in, not the real LightningBolt: only what the mod calls, written from its calls.
package net.minecraft.world.entity;

public class LightningBolt extends Entity {
}
