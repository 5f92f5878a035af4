// Host stand-in, not the real ExtraCodecs: only what the mod calls, written from its calls.
package net.minecraft.util;

public class ExtraCodecs {
}
