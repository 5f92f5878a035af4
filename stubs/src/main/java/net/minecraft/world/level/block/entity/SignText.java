// Host stand-in, not the real SignText: only what the mod calls, written from its calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;

/** A sign side's four lines, colour and glow; immutable, each change makes a new text. */
public class SignText {
    private final Component[] messages;
    private final DyeColor color;
    private final boolean hasGlowingText;

    public SignText() { this(new Component[] {Component.empty(), Component.empty(), Component.empty(), Component.empty()}, DyeColor.BLACK, false); }

    public SignText(Component[] messages, DyeColor color, boolean hasGlowingText) {
        this.messages = messages;
        this.color = color;
        this.hasGlowingText = hasGlowingText;
    }

    public Component getMessage(int line, boolean filtered) { return messages[line]; }

    public SignText setMessage(int line, Component message) {
        Component[] copy = messages.clone();
        copy[line] = message;
        return new SignText(copy, color, hasGlowingText);
    }

    public DyeColor getColor() { return color; }

    public SignText setColor(DyeColor color) { return new SignText(messages, color, hasGlowingText); }

    public boolean hasGlowingText() { return hasGlowingText; }

    public SignText setHasGlowingText(boolean glowing) { return new SignText(messages, color, glowing); }
}
