// Host stand-in, not the real ConfiguredModel: only what the mod calls, written from its calls.
package net.neoforged.neoforge.client.model.generators;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

/** A model as a block state variant uses it: rotated, uv-locked, weighted. */
public final class ConfiguredModel {
    public final ModelFile model;
    public final int rotationX;
    public final int rotationY;
    public final boolean uvLock;
    public final int weight;

    public ConfiguredModel(ModelFile model, int rotationX, int rotationY, boolean uvLock, int weight) {
        // NeoForge also rejects a weight below 1 here; this stub checks only that both rotations
        // are multiples of 90.
        if (rotationX % 90 != 0 || rotationY % 90 != 0) throw new IllegalArgumentException("Model rotations must be multiples of 90");
        this.model = model;
        this.rotationX = rotationX;
        this.rotationY = rotationY;
        this.uvLock = uvLock;
        this.weight = weight;
    }

    public ConfiguredModel(ModelFile model) {
        this(model, 0, 0, false, 1);
    }

    public static Builder builder() {
        return new Builder();
    }

    JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("model", model.getLocation().toString());
        if (rotationX != 0) json.addProperty("x", rotationX);
        if (rotationY != 0) json.addProperty("y", rotationY);
        if (uvLock) json.addProperty("uvlock", true);
        if (weight != 1) json.addProperty("weight", weight);
        return json;
    }

    public static class Builder {
        private final List<ConfiguredModel> done = new ArrayList<>();
        private ModelFile model;
        private int rotationX, rotationY, weight = 1;
        private boolean uvLock;

        public Builder modelFile(ModelFile model) {
            this.model = model;
            return this;
        }

        public Builder rotationX(int rotationX) {
            this.rotationX = rotationX;
            return this;
        }

        public Builder rotationY(int rotationY) {
            this.rotationY = rotationY;
            return this;
        }

        public Builder uvLock(boolean uvLock) {
            this.uvLock = uvLock;
            return this;
        }

        public Builder weight(int weight) {
            this.weight = weight;
            return this;
        }

        /** Ends this model and starts another, for several weighted models. */
        public Builder nextModel() {
            done.add(new ConfiguredModel(model, rotationX, rotationY, uvLock, weight));
            model = null;
            rotationX = rotationY = 0;
            weight = 1;
            uvLock = false;
            return this;
        }

        public ConfiguredModel[] build() {
            if (model == null) throw new IllegalStateException("No model set");
            nextModel();
            return done.toArray(ConfiguredModel[]::new);
        }
    }
}
