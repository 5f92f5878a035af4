// Host stand-in, not the real FormattedText: text made of styled pieces that can be visited in order.
package net.minecraft.network.chat;

import java.util.Optional;

public interface FormattedText {
    /** Visits each piece of text; a non-empty result stops the visit and is returned. */
    <T> Optional<T> visit(ContentConsumer<T> out);
    <T> Optional<T> visit(StyledContentConsumer<T> out, Style style);

    default String getString() {
        StringBuilder sb = new StringBuilder();
        visit(s -> { sb.append(s); return Optional.empty(); });
        return sb.toString();
    }

    interface ContentConsumer<T> {
        Optional<T> accept(String text);
    }

    interface StyledContentConsumer<T> {
        Optional<T> accept(Style style, String text);
    }
}
