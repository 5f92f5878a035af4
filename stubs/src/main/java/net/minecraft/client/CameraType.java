// Host stand-in, not the real CameraType: only what the mod calls, written from its calls.
package net.minecraft.client;

public enum CameraType {
}
