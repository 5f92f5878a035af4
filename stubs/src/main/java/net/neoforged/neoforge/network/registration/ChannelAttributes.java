// Host stand-in, not the real ChannelAttributes: only what the mod calls, written from its calls.
package net.neoforged.neoforge.network.registration;

public class ChannelAttributes {
}
