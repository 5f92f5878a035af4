// Host stand-in, not the real RenderType: only what the mod calls, written from its calls.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;

/**
 * A way of drawing: a name, the vertex format and mode its buffer takes, and its state shards
 * (among them the texture). Two render types with the same name and state are the same.
 */
public abstract class RenderType extends RenderStateShard {
    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private final int bufferSize;

    /**
     * affectsCrumbling and sortOnUpload are ignored here; the game keeps both and uses
     * sortOnUpload to sort quads before upload.
     */
    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
            boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
        this.format = format;
        this.mode = mode;
        this.bufferSize = bufferSize;
    }

    public static CompositeRenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
            boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new CompositeRenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state);
    }

    /**
     * Only the texture and the given shards are added; the game's entity types also set shader,
     * lightmap and overlay state.
     */
    private static RenderType entity(String name, ResourceLocation texture, RenderStateShard... more) {
        CompositeState.Builder state = CompositeState.builder().setTextureState(new TextureStateShard(texture, false, false));
        for (RenderStateShard shard : more) state.add(shard);
        return create(name, DefaultVertexFormat.NEW_ENTITY, VertexFormat.Mode.QUADS, 1536, true, false, state.createCompositeState(true));
    }

    private static RenderType untextured(String name, VertexFormat format, VertexFormat.Mode mode) {
        return create(name, format, mode, 1536, false, false, CompositeState.builder().createCompositeState(false));
    }

    public static RenderType entitySolid(ResourceLocation texture) {
        return entity("entity_solid", texture);
    }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return entity("entity_cutout_no_cull", texture, NO_CULL);
    }

    public static RenderType entityTranslucent(ResourceLocation texture) {
        return entity("entity_translucent", texture, TRANSLUCENT_TRANSPARENCY, NO_CULL);
    }

    public static RenderType entityTranslucentCull(ResourceLocation texture) {
        return entity("entity_translucent_cull", texture, TRANSLUCENT_TRANSPARENCY);
    }

    public static RenderType entityTranslucentEmissive(ResourceLocation texture) {
        return entity("entity_translucent_emissive", texture, TRANSLUCENT_TRANSPARENCY, NO_CULL);
    }

    public static RenderType eyes(ResourceLocation texture) {
        return entity("eyes", texture, TRANSLUCENT_TRANSPARENCY);
    }

    /**
     * u and v only reach the name here; the game turns them into a texture offset state.
     */
    public static RenderType energySwirl(ResourceLocation texture, float u, float v) {
        return entity("energy_swirl[" + u + "," + v + "]", texture, TRANSLUCENT_TRANSPARENCY, NO_CULL);
    }

    public static RenderType beaconBeam(ResourceLocation texture, boolean translucent) {
        return translucent ? entity("beacon_beam", texture, TRANSLUCENT_TRANSPARENCY) : entity("beacon_beam", texture);
    }

    public static RenderType text(ResourceLocation fontTexture) {
        return entity("text", fontTexture, TRANSLUCENT_TRANSPARENCY);
    }

    /**
     * Uses the entity vertex format and no shards; the game's translucent type uses the block
     * format and sorts on upload.
     */
    public static RenderType translucent() {
        return untextured("translucent", DefaultVertexFormat.NEW_ENTITY, VertexFormat.Mode.QUADS);
    }

    public static RenderType lines() {
        return untextured("lines", DefaultVertexFormat.POSITION_COLOR_NORMAL, VertexFormat.Mode.LINES);
    }

    /**
     * Uses the entity vertex format here; the game's GUI overlay type uses position and colour
     * only.
     */
    public static RenderType guiOverlay() {
        return untextured("gui_overlay", DefaultVertexFormat.NEW_ENTITY, VertexFormat.Mode.QUADS);
    }

    public String name() {
        return name;
    }

    public VertexFormat format() {
        return format;
    }

    public VertexFormat.Mode mode() {
        return mode;
    }

    public int bufferSize() {
        return bufferSize;
    }

    /** The texture it draws with, if it has one. */
    @Nullable
    public ResourceLocation texture() {
        return null;
    }

    public static final class CompositeRenderType extends RenderType {
        private final CompositeState state;

        CompositeRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
                boolean sortOnUpload, CompositeState state) {
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, () -> { }, () -> { });
            this.state = state;
        }

        @Nullable
        @Override
        public ResourceLocation texture() {
            for (RenderStateShard shard : state.states) {
                if (shard instanceof TextureStateShard t) return t.texture();
            }
            return null;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof CompositeRenderType t && t.name.equals(name) && t.state.equals(state);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, state);
        }

        @Override
        public String toString() {
            return name + state;
        }
    }

    public static final class CompositeState {
        private final List<RenderStateShard> states;
        private final boolean outline;

        private CompositeState(List<RenderStateShard> states, boolean outline) {
            this.states = states;
            this.outline = outline;
        }

        public static Builder builder() {
            return new Builder();
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof CompositeState s && s.outline == outline && s.toString().equals(toString());
        }

        @Override
        public int hashCode() {
            return toString().hashCode();
        }

        @Override
        public String toString() {
            return states.toString();
        }

        /** The state shards by kind (each setter stands for the game's shard of that kind). */
        public static class Builder {
            private final List<RenderStateShard> states = new ArrayList<>();

            /**
             * Each setter only appends, so setting one kind twice keeps both shards; the game's
             * builder holds one shard per kind, and a second call replaces the first.
             */
            Builder add(RenderStateShard shard) {
                states.add(shard);
                return this;
            }

            public Builder setTextureState(RenderStateShard state) {
                return add(state);
            }

            public Builder setShaderState(RenderStateShard state) {
                return add(state);
            }

            public Builder setLineState(RenderStateShard state) {
                return add(state);
            }

            public Builder setLayeringState(RenderStateShard state) {
                return add(state);
            }

            public Builder setTransparencyState(RenderStateShard state) {
                return add(state);
            }

            public Builder setWriteMaskState(RenderStateShard state) {
                return add(state);
            }

            public Builder setCullState(RenderStateShard state) {
                return add(state);
            }

            public Builder setDepthTestState(RenderStateShard state) {
                return add(state);
            }

            public CompositeState createCompositeState(boolean outline) {
                return new CompositeState(List.copyOf(states), outline);
            }
        }
    }
}
