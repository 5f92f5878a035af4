// Host stand-in, not the real IPayloadContext: only what the mod calls, written from its calls.
package net.neoforged.neoforge.network.handling;

public interface IPayloadContext {
}
