// Host stand-in, not the real Capabilities: only what the mod calls, written from its calls.
package net.neoforged.neoforge.capabilities;

public class Capabilities {
    public static final class ItemHandler {
    }
}
