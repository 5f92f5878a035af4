// Host stand-in, not the real Stat: only what the mod calls, written from its calls.
package net.minecraft.stats;

/** One counted stat: a type and one of its values (one instance each, made by StatType.get). */
public class Stat<T> {
    Stat(StatType<T> type, T value) {
    }
}
