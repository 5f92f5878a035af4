// Host stand-in, not the real FormattedCharSink: receives styled characters one code point at a time.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSink {
    /** False stops the sequence. */
    boolean accept(int index, Style style, int codePoint);
}
