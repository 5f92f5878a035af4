// Host stand-in, not the real TranslatableContents: only what the mod calls, written from its calls.
package net.minecraft.network.chat.contents;

public class TranslatableContents implements net.minecraft.network.chat.ComponentContents {
}
