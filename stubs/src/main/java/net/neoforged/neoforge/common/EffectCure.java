// Host stand-in, not the real EffectCure: only what the mod calls, written from its calls.
package net.neoforged.neoforge.common;

public class EffectCure {
}
