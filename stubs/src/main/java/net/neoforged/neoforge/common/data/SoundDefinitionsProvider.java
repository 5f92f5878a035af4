// Host stand-in, not the real SoundDefinitionsProvider: only what the mod calls, written from its calls.
package net.neoforged.neoforge.common.data;

import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/** Writes assets/&lt;modid&gt;/sounds.json from the definitions the subclass adds. */
public abstract class SoundDefinitionsProvider implements DataProvider {
    private final PackOutput output;
    private final String modId;
    private final Map<String, SoundDefinition> sounds = new LinkedHashMap<>();

    protected SoundDefinitionsProvider(PackOutput output, String modId, ExistingFileHelper helper) {
        // The helper is ignored, so the sound files named in the definitions are never checked.
        // NeoForge's provider checks through it that each referenced sound file exists, and fails
        // the run if one is missing.
        this.output = output;
        this.modId = modId;
    }

    public abstract void registerSounds();

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        sounds.clear();
        registerSounds();
        JsonObject json = new JsonObject();
        sounds.forEach((name, definition) -> json.add(name, definition.serialize()));
        return DataProvider.saveStable(cache, json, output.getOutputFolder(PackOutput.Target.RESOURCE_PACK)
                .resolve(modId).resolve("sounds.json"));
    }

    @Override
    public String getName() {
        return "Sound Definitions";
    }

    protected static SoundDefinition definition() {
        return new SoundDefinition();
    }

    protected static SoundDefinition.Sound sound(ResourceLocation name, SoundDefinition.SoundType type) {
        return new SoundDefinition.Sound(name, type);
    }

    /** The event's definition, under its path (the event must be in this mod's namespace). */
    protected void add(SoundEvent event, SoundDefinition definition) {
        ResourceLocation id = event.getLocation();
        if (!id.getNamespace().equals(modId)) throw new IllegalArgumentException("Sound " + id + " is not in namespace " + modId);
        if (sounds.put(id.getPath(), definition) != null) throw new IllegalStateException("Sound event " + id + " already exists");
    }
}
