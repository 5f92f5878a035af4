// Host stand-in, not the real ModelManager: finds item and block-state models in the client's resources.
package net.minecraft.client.resources.model;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * An item has a model when models/item/&lt;id&gt;.json exists; a block state has one when its
 * blockstates file has a variant whose properties all match the state (or is multipart).
 * Anything else gets the one missing model.
 */
public class ModelManager {
    private record Found(ResourceLocation location) implements BakedModel {
    }

    private static final BakedModel MISSING = new Found(ResourceLocation.withDefaultNamespace("builtin/missing"));

    private final ResourceManager resources;
    private final Map<ResourceLocation, JsonObject> blockStates = new HashMap<>();

    public ModelManager(ResourceManager resources) {
        this.resources = resources;
    }

    public BakedModel getMissingModel() {
        return MISSING;
    }

    public BakedModel getItemModel(Item item) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        ResourceLocation file = ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "models/item/" + id.getPath() + ".json");
        // This only checks that the model file exists and never parses or bakes it, unlike
        // vanilla, which bakes its models during resource reload.
        return resources.getResource(file).isPresent() ? new Found(file) : MISSING;
    }

    public BakedModel getBlockModel(BlockState state) {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        ResourceLocation file = ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "blockstates/" + id.getPath() + ".json");
        // Each blockstates file is read on first use and then kept, whereas vanilla loads them all
        // at reload. Any multipart file counts as a model for every state, whatever its
        // conditions.
        JsonObject json = blockStates.computeIfAbsent(file, f -> read(resources, f));
        if (json.has("multipart")) return new Found(file);
        if (!json.has("variants")) return MISSING;
        for (String variant : json.getAsJsonObject("variants").keySet()) {
            if (matches(state, variant)) return new Found(file);
        }
        return MISSING;
    }

    private static JsonObject read(ResourceManager resources, ResourceLocation file) {
        Resource resource = resources.getResource(file).orElse(null);
        if (resource == null) return new JsonObject();
        try (Reader reader = resource.openAsReader()) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            return new JsonObject();
        }
    }

    /** Whether every "name=value" of the variant key holds for the state ("" matches every state). */
    private static boolean matches(BlockState state, String variant) {
        if (variant.isEmpty() || variant.equals("normal")) return true;
        for (String pair : variant.split(",")) {
            String[] kv = pair.split("=", 2);
            Property<?> property = state.getProperties().stream().filter(p -> p.getName().equals(kv[0])).findFirst().orElse(null);
            if (property == null || kv.length < 2 || !valueName(state, property).equals(kv[1])) return false;
        }
        return true;
    }

    private static <T extends Comparable<T>> String valueName(BlockState state, Property<T> property) {
        return property.getName(state.getValue(property));
    }
}
