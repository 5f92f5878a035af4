// Host stand-in, not the real Stats: only what the mod calls, written from its calls.
package net.minecraft.stats;

public class Stats {
}
