// Host stand-in, not the real BufferBuilder: records each vertex it is given, in order.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    /** One recorded vertex: position, color (ARGB), texture, overlay and light coordinates, normal. */
    public static final class Vertex {
        public float x, y, z;
        public int color = 0xFFFFFFFF;
        public float u, v;
        public int overlayU, overlayV, lightU, lightV;
        public float normalX, normalY, normalZ;
    }

    private final List<Vertex> vertices = new ArrayList<>();
    private final VertexFormat.Mode mode;
    /**
     * The format is stored but never consulted, so every setter fills its field whatever elements
     * the format lists; the real builder skips elements its format lacks.
     */
    private final VertexFormat format;

    public BufferBuilder(VertexFormat.Mode mode, VertexFormat format) {
        this.mode = mode;
        this.format = format;
    }

    public VertexFormat.Mode mode() {
        return mode;
    }

    private Vertex current() {
        if (vertices.isEmpty()) throw new IllegalStateException("Not building a vertex");
        return vertices.get(vertices.size() - 1);
    }

    public List<Vertex> vertices() {
        return vertices;
    }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        Vertex v = new Vertex();
        v.x = x;
        v.y = y;
        v.z = z;
        vertices.add(v);
        return this;
    }

    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        current().color = (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF;
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        current().u = u;
        current().v = v;
        return this;
    }

    @Override
    public VertexConsumer setUv1(int u, int v) {
        current().overlayU = u;
        current().overlayV = v;
        return this;
    }

    @Override
    public VertexConsumer setUv2(int u, int v) {
        current().lightU = u;
        current().lightV = v;
        return this;
    }

    @Override
    public VertexConsumer setNormal(float x, float y, float z) {
        current().normalX = x;
        current().normalY = y;
        current().normalZ = z;
        return this;
    }
}
