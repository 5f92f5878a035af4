// Host stand-in, not the real Window: only what the mod calls, written from its calls.
package com.mojang.blaze3d.platform;

public class Window {
}
