// Host stand-in, not the real I18n: only what the mod calls, written from its calls.
package net.minecraft.client.resources.language;

import net.minecraft.locale.Language;

/** The client's translations (the loaded language) of a key, formatted with its arguments. */
public class I18n {
    public static String get(String translateKey, Object... parameters) {
        String pattern = Language.getInstance().getOrDefault(translateKey);
        try {
            return String.format(pattern, parameters);
        } catch (java.util.IllegalFormatException e) {
            return "Format error: " + pattern;
        }
    }
}
