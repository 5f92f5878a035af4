// Host stand-in, not the real CommonHooks: only what the mod calls, written from its calls.
package net.neoforged.neoforge.common;

public class CommonHooks {
}
