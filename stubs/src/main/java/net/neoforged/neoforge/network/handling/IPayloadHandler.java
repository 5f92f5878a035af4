// Host stand-in, not the real IPayloadHandler: only what the mod calls, written from its calls.
package net.neoforged.neoforge.network.handling;

@FunctionalInterface
public interface IPayloadHandler<T> {
    void handle(T payload, IPayloadContext context);
}
