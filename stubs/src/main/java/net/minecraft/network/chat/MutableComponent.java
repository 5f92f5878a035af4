// Host stand-in, not the real MutableComponent: only what the mod calls, written from its calls.
package net.minecraft.network.chat;

public class MutableComponent implements Component {
}
