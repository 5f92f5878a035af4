// Host stand-in, not the real NativeImage: only what the mod calls, written from its calls.
package com.mojang.blaze3d.platform;

public class NativeImage {
}
