// Host stand-in, not the real DefaultVertexFormat: the vertex formats the stand-in draws with.
package com.mojang.blaze3d.vertex;

import java.util.List;

public final class DefaultVertexFormat {
    public static final VertexFormat PARTICLE = new VertexFormat("particle", List.of("Position", "UV0", "Color", "UV2"));
    public static final VertexFormat POSITION_COLOR_NORMAL = new VertexFormat("position_color_normal",
            List.of("Position", "Color", "Normal"));
    public static final VertexFormat NEW_ENTITY = new VertexFormat("new_entity",
            List.of("Position", "Color", "UV0", "UV1", "UV2", "Normal"));

    private DefaultVertexFormat() {
    }
}
