// Host stand-in, not the real ComponentContents: only what the mod calls, written from its calls.
package net.minecraft.network.chat;

public interface ComponentContents {
}
