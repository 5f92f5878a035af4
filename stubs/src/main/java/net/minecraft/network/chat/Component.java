// Host stand-in, not the real Component: only what the mod calls, written from its calls.
package net.minecraft.network.chat;

public interface Component {
    public class Serializer {
    }
}
