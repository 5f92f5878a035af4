// Host stand-in, not the real KeybindContents: the name of a key binding, shown as its translation.
package net.minecraft.network.chat.contents;

import java.util.Optional;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

public class KeybindContents implements ComponentContents {
    private final String name;

    public KeybindContents(String name) { this.name = name; }

    public String getName() { return name; }

    /**
     * Always shows the name's translation; Minecraft's KeybindContents asks a key resolver, which
     * on the client gives the key currently bound.
     */
    @Override public <T> Optional<T> visit(FormattedText.ContentConsumer<T> out) { return Component.translatable(name).visit(out); }
    @Override public <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> out, Style style) {
        return Component.translatable(name).visit(out, style);
    }
    @Override public boolean equals(Object o) { return o instanceof KeybindContents k && name.equals(k.name); }
    @Override public int hashCode() { return name.hashCode(); }
    @Override public String toString() { return "keybind{" + name + "}"; }
}
