// Host stand-in, not the real ComponentContents: only what the mod calls, written from its calls.
package net.minecraft.network.chat;

import java.util.Optional;

/** What a component itself says (its siblings aside): literal text, a translation, a key name. */
public interface ComponentContents {
    default <T> Optional<T> visit(FormattedText.ContentConsumer<T> out) { return Optional.empty(); }
    default <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> out, Style style) { return Optional.empty(); }
}
