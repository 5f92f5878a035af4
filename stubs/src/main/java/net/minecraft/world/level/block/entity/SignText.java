// Host stand-in, not the real SignText: only what the mod calls, written from its calls.
package net.minecraft.world.level.block.entity;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.world.item.DyeColor;

/** A sign side's four lines, colour and glow; immutable, each change makes a new text. */
public class SignText {
    private static final Codec<Component[]> LINES = ComponentSerialization.FLAT_CODEC.listOf().comapFlatMap(
            l -> l.size() == 4 ? DataResult.success(l.toArray(new Component[0])) : DataResult.error(() -> "A sign side has 4 lines, got " + l.size()),
            a -> List.of(a));
    /** As the game writes a side: its lines (JSON text), colour and glow. */
    public static final Codec<SignText> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            LINES.fieldOf("messages").forGetter(t -> t.messages),
            DyeColor.CODEC.optionalFieldOf("color", DyeColor.BLACK).forGetter(SignText::getColor),
            Codec.BOOL.optionalFieldOf("has_glowing_text", false).forGetter(SignText::hasGlowingText)
    ).apply(i, SignText::new));

    private final Component[] messages;
    private final DyeColor color;
    private final boolean hasGlowingText;

    public SignText() { this(new Component[] {Component.empty(), Component.empty(), Component.empty(), Component.empty()}, DyeColor.BLACK, false); }

    public SignText(Component[] messages, DyeColor color, boolean hasGlowingText) {
        this.messages = messages;
        this.color = color;
        this.hasGlowingText = hasGlowingText;
    }

    /**
     * The filtered flag is ignored here; the game returns the filtered line when it is set.
     */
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
