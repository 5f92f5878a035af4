// Host stand-in, not the real ModelBuilder: only what the mod calls, written from its calls.
package net.neoforged.neoforge.client.model.generators;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import javax.annotation.Nullable;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;

/** A model being built: parent, textures, render type, elements and display transforms, written as model JSON. */
@SuppressWarnings("unchecked")
public class ModelBuilder<T extends ModelBuilder<T>> extends ModelFile {
    @Nullable
    protected ModelFile parent;
    protected final Map<String, String> textures = new LinkedHashMap<>();
    @Nullable
    protected ResourceLocation renderType;
    protected final List<ElementBuilder> elements = new ArrayList<>();
    protected final TransformsBuilder transforms = new TransformsBuilder();

    protected ModelBuilder(ResourceLocation location) {
        super(location);
    }

    private T self() {
        return (T) this;
    }

    public T parent(ModelFile parent) {
        // This stub stores any parent, unlike NeoForge, which asserts that the parent model exists
        // before storing it.
        this.parent = parent;
        return self();
    }

    /** A texture variable: "#other" refers to another variable, anything else is a texture location. */
    public T texture(String key, String texture) {
        // A string without a namespace gets the minecraft namespace from ResourceLocation.parse
        // here, while NeoForge's builder gives it the namespace of the model being built and then
        // checks that the texture exists.
        textures.put(key, texture.charAt(0) == '#' ? texture : ResourceLocation.parse(texture).toString());
        return self();
    }

    public T texture(String key, ResourceLocation texture) {
        // This stub stores the location unchecked; NeoForge's builder throws when the texture
        // exists in no known resource pack.
        textures.put(key, texture.toString());
        return self();
    }

    public T renderType(String renderType) {
        return renderType(ResourceLocation.parse(renderType));
    }

    public T renderType(ResourceLocation renderType) {
        this.renderType = renderType;
        return self();
    }

    public ElementBuilder element() {
        ElementBuilder element = new ElementBuilder();
        elements.add(element);
        return element;
    }

    public TransformsBuilder transforms() {
        return transforms;
    }

    public JsonObject toJson() {
        JsonObject root = new JsonObject();
        if (parent != null) root.addProperty("parent", parent.getLocation().toString());
        if (renderType != null) root.addProperty("render_type", renderType.toString());
        if (!transforms.transforms.isEmpty()) {
            JsonObject display = new JsonObject();
            transforms.transforms.forEach((context, t) -> display.add(context.getSerializedName(), t.toJson()));
            root.add("display", display);
        }
        if (!textures.isEmpty()) {
            JsonObject tex = new JsonObject();
            textures.forEach(tex::addProperty);
            root.add("textures", tex);
        }
        if (!elements.isEmpty()) {
            JsonArray list = new JsonArray();
            elements.forEach(e -> list.add(e.toJson()));
            root.add("elements", list);
        }
        return root;
    }

    private static JsonArray array(float... values) {
        JsonArray a = new JsonArray();
        for (float v : values) a.add(v);
        return a;
    }

    /** A cuboid of the model, in sixteenths of a block. */
    public class ElementBuilder {
        private float[] from = {0, 0, 0};
        private float[] to = {16, 16, 16};
        private final Map<Direction, FaceBuilder> faces = new EnumMap<>(Direction.class);
        @Nullable
        private RotationBuilder rotation;
        private boolean shade = true;
        private int blockLight, skyLight;

        public ElementBuilder from(float x, float y, float z) {
            // Any coordinates are kept in this stub, for from as for to; NeoForge's builder
            // rejects a coordinate outside -16 to 32.
            from = new float[] {x, y, z};
            return this;
        }

        public ElementBuilder to(float x, float y, float z) {
            to = new float[] {x, y, z};
            return this;
        }

        public FaceBuilder face(Direction direction) {
            return faces.computeIfAbsent(direction, FaceBuilder::new);
        }

        public ElementBuilder allFaces(BiConsumer<Direction, FaceBuilder> action) {
            for (Direction d : Direction.values()) action.accept(d, face(d));
            return this;
        }

        public RotationBuilder rotation() {
            if (rotation == null) rotation = new RotationBuilder();
            return rotation;
        }

        public ElementBuilder shade(boolean shade) {
            this.shade = shade;
            return this;
        }

        /** Light the element gives itself (0-15), whatever the light around it. */
        public ElementBuilder emissivity(int blockLight, int skyLight) {
            this.blockLight = blockLight;
            this.skyLight = skyLight;
            return this;
        }

        public T end() {
            return self();
        }

        JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.add("from", array(from));
            json.add("to", array(to));
            if (rotation != null) json.add("rotation", rotation.toJson());
            if (!shade) json.addProperty("shade", false);
            if (blockLight != 0 || skyLight != 0) {
                JsonObject data = new JsonObject();
                data.addProperty("block_light", blockLight);
                data.addProperty("sky_light", skyLight);
                json.add("neoforge_data", data);
            }
            JsonObject faceJson = new JsonObject();
            faces.forEach((d, f) -> faceJson.add(d.getSerializedName(), f.toJson()));
            json.add("faces", faceJson);
            return json;
        }

        public class FaceBuilder {
            private final Direction direction;
            @Nullable
            private String texture;
            @Nullable
            private float[] uvs;
            @Nullable
            private Direction cullface;

            FaceBuilder(Direction direction) {
                this.direction = direction;
            }

            public FaceBuilder texture(String texture) {
                this.texture = texture;
                return this;
            }

            public FaceBuilder uvs(float u1, float v1, float u2, float v2) {
                this.uvs = new float[] {u1, v1, u2, v2};
                return this;
            }

            public FaceBuilder cullface(@Nullable Direction cullface) {
                this.cullface = cullface;
                return this;
            }

            public ElementBuilder end() {
                return ElementBuilder.this;
            }

            JsonObject toJson() {
                if (texture == null) throw new IllegalStateException("A model face (" + direction + ") must have a texture");
                JsonObject json = new JsonObject();
                if (uvs != null) json.add("uv", array(uvs));
                json.addProperty("texture", texture);
                if (cullface != null) json.addProperty("cullface", cullface.getSerializedName());
                return json;
            }
        }

        public class RotationBuilder {
            private float[] origin = {8, 8, 8};
            private Direction.Axis axis = Direction.Axis.Y;
            private float angle;

            public RotationBuilder origin(float x, float y, float z) {
                origin = new float[] {x, y, z};
                return this;
            }

            public RotationBuilder axis(Direction.Axis axis) {
                this.axis = axis;
                return this;
            }

            /** One of -45, -22.5, 0, 22.5, 45. */
            public RotationBuilder angle(float angle) {
                if (angle != 0 && Math.abs(angle) != 22.5F && Math.abs(angle) != 45) throw new IllegalArgumentException("Invalid rotation " + angle + " found, only -45/-22.5/0/22.5/45 allowed");
                this.angle = angle;
                return this;
            }

            public ElementBuilder end() {
                return ElementBuilder.this;
            }

            JsonObject toJson() {
                JsonObject json = new JsonObject();
                json.add("origin", array(origin));
                json.addProperty("axis", axis.getSerializedName());
                json.addProperty("angle", angle);
                return json;
            }
        }
    }

    /** The model's display transforms, by context. */
    public class TransformsBuilder {
        private final Map<ItemDisplayContext, TransformVecBuilder> transforms = new LinkedHashMap<>();

        public TransformVecBuilder transform(ItemDisplayContext context) {
            return transforms.computeIfAbsent(context, c -> new TransformVecBuilder());
        }

        public T end() {
            return self();
        }

        public class TransformVecBuilder {
            private float[] rotation = {0, 0, 0};
            private float[] translation = {0, 0, 0};
            private float[] scale = {1, 1, 1};

            public TransformVecBuilder rotation(float x, float y, float z) {
                rotation = new float[] {x, y, z};
                return this;
            }

            public TransformVecBuilder translation(float x, float y, float z) {
                translation = new float[] {x, y, z};
                return this;
            }

            public TransformVecBuilder scale(float scale) {
                return scale(scale, scale, scale);
            }

            public TransformVecBuilder scale(float x, float y, float z) {
                this.scale = new float[] {x, y, z};
                return this;
            }

            public TransformsBuilder end() {
                return TransformsBuilder.this;
            }

            JsonObject toJson() {
                JsonObject json = new JsonObject();
                json.add("rotation", array(rotation));
                json.add("translation", array(translation));
                json.add("scale", array(scale));
                return json;
            }
        }
    }
}
