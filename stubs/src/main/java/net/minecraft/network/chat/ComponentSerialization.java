// Host stand-in, not the real ComponentSerialization: only what the mod calls, written from its calls.
package net.minecraft.network.chat;

public class ComponentSerialization {
}
