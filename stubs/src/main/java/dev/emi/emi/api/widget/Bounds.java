// Host stand-in, not the real Bounds: only what the mod calls, written from its calls.
package dev.emi.emi.api.widget;

/** A screen rectangle. */
public record Bounds(int x, int y, int width, int height) {
}
