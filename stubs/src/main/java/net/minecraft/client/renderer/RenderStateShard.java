// Host stand-in, not the real RenderStateShard: one named piece of render state (which shader, blending,
// depth test...). Nothing is drawn, so a shard is its name.
package net.minecraft.client.renderer;

import java.util.OptionalDouble;

import net.minecraft.resources.ResourceLocation;

public abstract class RenderStateShard {
    protected static final RenderStateShard RENDERTYPE_LINES_SHADER = named("rendertype_lines");
    protected static final RenderStateShard VIEW_OFFSET_Z_LAYERING = named("view_offset_z_layering");
    protected static final RenderStateShard TRANSLUCENT_TRANSPARENCY = named("translucent_transparency");
    protected static final RenderStateShard COLOR_WRITE = named("color_write");
    protected static final RenderStateShard NO_CULL = named("no_cull");
    protected static final RenderStateShard NO_DEPTH_TEST = named("no_depth_test");

    protected final String name;

    /**
     * The stub drops both runnables, so no setup or clear ever runs; the game's shard keeps them
     * and runs them.
     */
    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.name = name;
    }

    private static RenderStateShard named(String name) {
        return new RenderStateShard(name, () -> { }, () -> { }) {
        };
    }

    @Override
    public String toString() {
        return name;
    }

    public static class TextureStateShard extends RenderStateShard {
        private final ResourceLocation texture;

        /**
         * Blur and mipmap are ignored here; the game uses them for texture filtering.
         */
        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            super("texture[" + texture + "]", () -> { }, () -> { });
            this.texture = texture;
        }

        public ResourceLocation texture() {
            return texture;
        }
    }

    public static class LineStateShard extends RenderStateShard {
        public LineStateShard(OptionalDouble width) {
            super("line_width[" + (width.isPresent() ? width.getAsDouble() : "window_scale") + "]", () -> { }, () -> { });
        }
    }
}
