// Host stand-in, not the real EmiTexture: only what the mod calls, written from its calls.
package dev.emi.emi.api.render;

public class EmiTexture {
}
