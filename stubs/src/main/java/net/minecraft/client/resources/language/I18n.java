// Host stand-in, not the real I18n: only what the mod calls, written from its calls.
package net.minecraft.client.resources.language;

public class I18n {
}
