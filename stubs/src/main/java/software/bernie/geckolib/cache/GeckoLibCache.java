// Host stand-in, not the real GeckoLibCache: geo models and animations read from the client's resources.
package software.bernie.geckolib.cache;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

import software.bernie.geckolib.animation.Animation;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;

/**
 * Bones (name, parent, pivot, rotation, cubes) from a .geo.json; animations (name, length in ticks)
 * from an .animation.json. A missing or unreadable file gives an empty model, or no animations.
 */
public final class GeckoLibCache {
    private static final Map<ResourceLocation, BakedGeoModel> MODELS = new HashMap<>();
    private static final Map<ResourceLocation, Map<String, Animation>> ANIMATIONS = new HashMap<>();

    private GeckoLibCache() {
    }

    /**
     * The file is read the first time it is asked for and then kept; nothing clears the map, so a
     * resource reload is not picked up, unlike GeckoLib, which bakes the models again on reload.
     */
    public static synchronized BakedGeoModel getBakedModel(ResourceLocation location) {
        return MODELS.computeIfAbsent(location, GeckoLibCache::bake);
    }

    public static synchronized Map<String, Animation> getAnimations(ResourceLocation location) {
        return ANIMATIONS.computeIfAbsent(location, GeckoLibCache::readAnimations);
    }

    @Nullable
    private static JsonObject read(ResourceLocation location) {
        Resource resource = Minecraft.getInstance().getResourceManager().getResource(location).orElse(null);
        if (resource == null) return null;
        try (Reader reader = resource.openAsReader()) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static float[] floats(JsonObject json, String key) {
        float[] out = new float[3];
        JsonArray array = json.has(key) ? json.getAsJsonArray(key) : null;
        for (int i = 0; array != null && i < 3 && i < array.size(); i++) out[i] = array.get(i).getAsFloat();
        return out;
    }

    private static BakedGeoModel bake(ResourceLocation location) {
        JsonObject json = read(location);
        List<GeoBone> top = new ArrayList<>();
        // A missing or unreadable file gives an empty model in this stub, whereas GeckoLib reports
        // a model it cannot find as an error.
        if (json == null || !json.has("minecraft:geometry")) return new BakedGeoModel(top);
        JsonObject geometry = json.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
        Map<String, GeoBone> byName = new HashMap<>();
        JsonArray bones = geometry.has("bones") ? geometry.getAsJsonArray("bones") : new JsonArray();
        for (JsonElement element : bones) {
            JsonObject b = element.getAsJsonObject();
            GeoBone parent = b.has("parent") ? byName.get(b.get("parent").getAsString()) : null;
            float[] pivot = floats(b, "pivot");
            float[] rotation = floats(b, "rotation");
            GeoBone bone = new GeoBone(parent, b.get("name").getAsString(), pivot[0], pivot[1], pivot[2],
                    (float) Math.toRadians(rotation[0]), (float) Math.toRadians(rotation[1]), (float) Math.toRadians(rotation[2]));
            if (b.has("cubes")) {
                for (JsonElement c : b.getAsJsonArray("cubes")) {
                    JsonObject cube = c.getAsJsonObject();
                    float[] origin = floats(cube, "origin");
                    float[] size = floats(cube, "size");
                    float inflate = cube.has("inflate") ? cube.get("inflate").getAsFloat() : 0.0F;
                    bone.getCubes().add(new GeoBone.Cube(origin[0], origin[1], origin[2], size[0], size[1], size[2], inflate));
                }
            }
            byName.put(bone.getName(), bone);
            if (parent == null) top.add(bone);
            else parent.getChildBones().add(bone);
        }
        return new BakedGeoModel(top);
    }

    private static Map<String, Animation> readAnimations(ResourceLocation location) {
        JsonObject json = read(location);
        Map<String, Animation> out = new HashMap<>();
        if (json == null || !json.has("animations")) return out;
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("animations").entrySet()) {
            JsonObject anim = entry.getValue().getAsJsonObject();
            // The file's loop setting is not read here; only each animation's name and length are
            // kept.
            double seconds = anim.has("animation_length") ? anim.get("animation_length").getAsDouble() : lastKeyframe(anim);
            out.put(entry.getKey(), new Animation(entry.getKey(), seconds * 20.0));
        }
        return out;
    }

    /** The time of the animation's last keyframe, in seconds. */
    private static double lastKeyframe(JsonObject animation) {
        double last = 0;
        if (!animation.has("bones")) return last;
        for (JsonElement bone : animation.getAsJsonObject("bones").asMap().values()) {
            for (JsonElement channel : bone.getAsJsonObject().asMap().values()) {
                if (!channel.isJsonObject()) continue;
                for (String time : channel.getAsJsonObject().keySet()) {
                    try {
                        last = Math.max(last, Double.parseDouble(time));
                    } catch (NumberFormatException e) {
                        // not a keyframe time
                    }
                }
            }
        }
        return last;
    }
}
