// Host stand-in, not the real TranslatableContents: only what the mod calls, written from its calls.
package net.minecraft.network.chat.contents;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

/**
 * A translation key and its arguments; the current Language's text for the key fills %s and %n$s with the arguments.
 * A key that no language holds (and no fallback) reads as the key, then its arguments: {@code key [arg, arg]}.
 */
public class TranslatableContents implements ComponentContents {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
    private final String key;
    private final String fallback;
    private final Object[] args;

    public TranslatableContents(String key, String fallback, Object[] args) {
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    public String getKey() { return key; }
    public String getFallback() { return fallback; }
    public Object[] getArgs() { return args; }

    /** The translated text split into literal pieces (strings) and arguments (components or strings). */
    private List<Object> decompose() {
        // The parts are rebuilt on every visit here; Minecraft's TranslatableContents caches them
        // per Language.
        Language language = Language.getInstance();
        String format = fallback != null ? language.getOrDefault(key, fallback) : language.getOrDefault(key);
        List<Object> parts = new ArrayList<>();
        // This listing form exists only in this stub and applies when there is no fallback, at
        // least one argument, and a key no language holds; Minecraft formats the key string itself
        // as the text.
        if (fallback == null && args.length > 0 && !language.has(key)) {
            parts.add(key + " [");
            for (int i = 0; i < args.length; i++) {
                if (i > 0) parts.add(", ");
                parts.add(args[i] instanceof Component c ? c : String.valueOf(args[i]));
            }
            parts.add("]");
            return parts;
        }
        try {
            Matcher m = FORMAT.matcher(format);
            int pos = 0, next = 0;
            while (m.find(pos)) {
                if (m.start() > pos) parts.add(format.substring(pos, m.start()));
                String conversion = m.group(2), whole = m.group();
                if ("%%".equals(whole)) parts.add("%");
                else if (!"s".equals(conversion)) throw new IllegalArgumentException("Unsupported format: '" + whole + "'");
                else {
                    int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                    if (i < 0 || i >= args.length) throw new IllegalArgumentException("Invalid index " + i + " in " + key);
                    parts.add(args[i] instanceof Component c ? c : String.valueOf(args[i]));
                }
                pos = m.end();
            }
            if (pos < format.length()) parts.add(format.substring(pos));
        } catch (IllegalArgumentException e) {
            return List.of(format);
        }
        return parts;
    }

    @Override public <T> Optional<T> visit(FormattedText.ContentConsumer<T> out) {
        for (Object p : decompose()) {
            Optional<T> r = p instanceof Component c ? c.visit(out) : out.accept((String) p);
            if (r.isPresent()) return r;
        }
        return Optional.empty();
    }

    @Override public <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> out, Style style) {
        for (Object p : decompose()) {
            Optional<T> r = p instanceof Component c ? c.visit(out, style) : out.accept(style, (String) p);
            if (r.isPresent()) return r;
        }
        return Optional.empty();
    }

    @Override public boolean equals(Object o) {
        return o instanceof TranslatableContents t && key.equals(t.key) && Objects.equals(fallback, t.fallback) && Arrays.equals(args, t.args);
    }
    @Override public int hashCode() { return Objects.hash(key, fallback, Arrays.hashCode(args)); }
    @Override public String toString() {
        return "translation{key='" + key + "'" + (fallback != null ? ", fallback='" + fallback + "'" : "") + ", args=" + Arrays.toString(args) + "}";
    }
}
