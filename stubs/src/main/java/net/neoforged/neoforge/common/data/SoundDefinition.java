// Host stand-in, not the real SoundDefinition: only what the mod calls, written from its calls.
package net.neoforged.neoforge.common.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

/** One entry of a sounds.json: its sounds and subtitle. */
public final class SoundDefinition {
    private final List<Sound> sounds = new ArrayList<>();
    private String subtitle;

    SoundDefinition() {
    }

    public SoundDefinition with(Sound... sounds) {
        this.sounds.addAll(List.of(sounds));
        return this;
    }

    public SoundDefinition subtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    JsonObject serialize() {
        JsonObject json = new JsonObject();
        JsonArray list = new JsonArray();
        sounds.forEach(s -> list.add(s.serialize()));
        json.add("sounds", list);
        if (subtitle != null) json.addProperty("subtitle", subtitle);
        return json;
    }

    /** A sound file, or (EVENT) another sound event by name, with its pitch and volume. */
    public static final class Sound {
        private final ResourceLocation name;
        private final SoundType type;
        private double volume = 1.0;
        private double pitch = 1.0;

        Sound(ResourceLocation name, SoundType type) {
            this.name = name;
            this.type = type;
        }

        public Sound volume(double volume) {
            this.volume = volume;
            return this;
        }

        public Sound pitch(double pitch) {
            this.pitch = pitch;
            return this;
        }

        /**
         * This always writes an object. NeoForge writes a plain sound file whose settings are all
         * defaults as just its name string.
         */
        JsonObject serialize() {
            JsonObject json = new JsonObject();
            json.addProperty("name", name.toString());
            if (type != SoundType.SOUND) json.addProperty("type", type.jsonType);
            if (volume != 1.0) json.addProperty("volume", volume);
            if (pitch != 1.0) json.addProperty("pitch", pitch);
            return json;
        }
    }

    public enum SoundType {
        SOUND("file"),
        EVENT("event");

        final String jsonType;

        SoundType(String jsonType) {
            this.jsonType = jsonType;
        }
    }
}
