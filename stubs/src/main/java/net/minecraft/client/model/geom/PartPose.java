// Host stand-in, not the real PartPose: only what the mod calls, written from its calls.
package net.minecraft.client.model.geom;

public class PartPose {
}
