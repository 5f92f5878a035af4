// Host stand-in, not the real BeaconRenderer: only what the mod calls, written from its calls.
package net.minecraft.client.renderer.blockentity;

public class BeaconRenderer {
}
