// Host stand-in, not the real MultiBufferSource: only what the mod calls, written from its calls.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
    public class BufferSource implements MultiBufferSource {
    }
}
