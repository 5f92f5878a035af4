// Host stand-in, not the real MultiBufferSource: only what the mod calls, written from its calls.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    static BufferSource immediate(ByteBufferBuilder buffer) {
        return new BufferSource(buffer);
    }

    /**
     * Hands out one recording buffer per render type; ending a batch "draws" it, which here means
     * moving its vertices to the list of drawn batches that a run can read back.
     */
    class BufferSource implements MultiBufferSource {
        public record Batch(RenderType renderType, List<BufferBuilder.Vertex> vertices) {
        }

        protected final ByteBufferBuilder sharedBuffer;
        private final Map<RenderType, BufferBuilder> building = new LinkedHashMap<>();
        private final List<Batch> drawn = new ArrayList<>();

        protected BufferSource(ByteBufferBuilder sharedBuffer) {
            this.sharedBuffer = sharedBuffer;
        }

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            return building.computeIfAbsent(renderType, t -> new BufferBuilder(t.mode(), t.format()));
        }

        public void endBatch() {
            for (RenderType type : List.copyOf(building.keySet())) endBatch(type);
        }

        public void endBatch(RenderType renderType) {
            BufferBuilder b = building.remove(renderType);
            if (b != null && !b.vertices().isEmpty()) drawn.add(new Batch(renderType, List.copyOf(b.vertices())));
        }

        /** Every batch drawn since the last {@link #clearDrawn()}, in drawing order. */
        public List<Batch> drawn() {
            return drawn;
        }

        public void clearDrawn() {
            drawn.clear();
        }
    }
}
