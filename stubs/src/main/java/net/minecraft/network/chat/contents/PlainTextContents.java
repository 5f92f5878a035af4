// Host stand-in, not the real PlainTextContents: a component's literal text.
package net.minecraft.network.chat.contents;

import java.util.Optional;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

public interface PlainTextContents extends ComponentContents {
    /**
     * EMPTY here passes the consumer a zero-length text; Minecraft's EMPTY never calls the
     * consumer.
     */
    PlainTextContents EMPTY = new LiteralContents("");

    String text();

    static PlainTextContents create(String text) { return text.isEmpty() ? EMPTY : new LiteralContents(text); }

    record LiteralContents(String text) implements PlainTextContents {
        @Override public <T> Optional<T> visit(FormattedText.ContentConsumer<T> out) { return out.accept(text); }
        @Override public <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> out, Style style) { return out.accept(style, text); }
        @Override public String toString() { return "literal{" + text + "}"; }
    }
}
