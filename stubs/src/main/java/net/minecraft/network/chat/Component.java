// Host stand-in, not the real Component: only what the mod calls, written from its calls.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.Message;
import com.mojang.serialization.JsonOps;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.HolderLookup;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.contents.KeybindContents;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.util.FormattedCharSequence;

/** A piece of chat text: its contents, its style, and sibling components that follow it (and inherit its style). */
public interface Component extends Message, FormattedText {
    Style getStyle();
    ComponentContents getContents();
    List<Component> getSiblings();

    @Override default String getString() { return FormattedText.super.getString(); }

    default FormattedCharSequence getVisualOrderText() { return Language.getInstance().getVisualOrder(this); }

    default MutableComponent plainCopy() { return MutableComponent.create(getContents()); }

    default MutableComponent copy() { return new MutableComponent(getContents(), new ArrayList<>(getSiblings()), getStyle()); }

    @Override default <T> Optional<T> visit(FormattedText.ContentConsumer<T> out) {
        Optional<T> r = getContents().visit(out);
        for (Component sibling : getSiblings()) {
            if (r.isPresent()) return r;
            r = sibling.visit(out);
        }
        return r;
    }

    @Override default <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> out, Style parent) {
        Style style = getStyle().applyTo(parent);
        Optional<T> r = getContents().visit(out, style);
        for (Component sibling : getSiblings()) {
            if (r.isPresent()) return r;
            r = sibling.visit(out, style);
        }
        return r;
    }

    static MutableComponent empty() { return MutableComponent.create(PlainTextContents.EMPTY); }
    static MutableComponent literal(String text) { return MutableComponent.create(PlainTextContents.create(text)); }
    static Component nullToEmpty(String text) { return text != null ? literal(text) : empty(); }
    static MutableComponent translatable(String key) { return MutableComponent.create(new TranslatableContents(key, null, new Object[0])); }
    static MutableComponent translatable(String key, Object... args) { return MutableComponent.create(new TranslatableContents(key, null, args)); }
    static MutableComponent translatableWithFallback(String key, String fallback) {
        return MutableComponent.create(new TranslatableContents(key, fallback, new Object[0]));
    }
    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) {
        return MutableComponent.create(new TranslatableContents(key, fallback, args));
    }
    static MutableComponent keybind(String name) { return MutableComponent.create(new KeybindContents(name)); }

    /** Components as JSON text, through ComponentSerialization.CODEC. */
    class Serializer {
        private Serializer() {}

        public static JsonElement serialize(Component c, HolderLookup.Provider registries) {
            // The registries argument is ignored here, while Minecraft encodes through a
            // serialization context built from it. A failed encode throws IllegalArgumentException
            // rather than Minecraft's JsonParseException.
            return ComponentSerialization.CODEC.encodeStart(JsonOps.INSTANCE, c).getOrThrow(IllegalArgumentException::new);
        }

        public static String toJson(Component c, HolderLookup.Provider registries) { return serialize(c, registries).toString(); }

        public static MutableComponent fromJson(JsonElement json, HolderLookup.Provider registries) {
            // Registries are ignored here too. A component the codec rejects throws
            // IllegalArgumentException where Minecraft throws JsonParseException.
            return json == null ? null : ComponentSerialization.CODEC.parse(JsonOps.INSTANCE, json).getOrThrow(IllegalArgumentException::new).copy();
        }

        public static MutableComponent fromJson(String json, HolderLookup.Provider registries) {
            return fromJson(JsonParser.parseString(json), registries);
        }
    }
}
