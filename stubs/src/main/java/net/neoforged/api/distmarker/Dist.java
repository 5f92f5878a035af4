// Host stand-in, not the real Dist: only what the mod calls, written from its calls.
package net.neoforged.api.distmarker;

public enum Dist {
}
