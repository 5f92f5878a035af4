// Host stand-in, not the real RenderSystem: only what the mod calls, written from its calls.
package com.mojang.blaze3d.systems;

public class RenderSystem {
}
