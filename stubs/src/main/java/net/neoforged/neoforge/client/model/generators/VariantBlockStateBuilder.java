// Host stand-in, not the real VariantBlockStateBuilder: the "variants" blockstate file of a block.
package net.neoforged.neoforge.client.model.generators;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/** The models of each state of a block, keyed "prop=value,...". */
public class VariantBlockStateBuilder {
    private final Block owner;
    private final Map<String, ConfiguredModel[]> models = new LinkedHashMap<>();

    VariantBlockStateBuilder(Block owner) {
        this.owner = owner;
    }

    /** The models of every state, from the function. */
    public VariantBlockStateBuilder forAllStates(Function<BlockState, ConfiguredModel[]> mapper) {
        for (BlockState state : owner.getStateDefinition().getPossibleStates()) setModels(variantKey(state), mapper.apply(state));
        return this;
    }

    /** The same models for every state. */
    VariantBlockStateBuilder setModelsForAll(ConfiguredModel... models) {
        return setModels("", models);
    }

    private VariantBlockStateBuilder setModels(String key, ConfiguredModel... models) {
        if (models.length == 0) throw new IllegalArgumentException("No models for " + owner + " state " + key);
        if (this.models.put(key, models) != null) throw new IllegalStateException("Models already set for " + owner + " state " + key);
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String variantKey(BlockState state) {
        return state.getProperties().stream()
                .map(p -> p.getName() + "=" + ((Property) p).getName(state.getValue((Property) p)))
                .collect(Collectors.joining(","));
    }

    /**
     * NeoForge's builder refuses to write when some possible state of the block has no models;
     * this stub writes the keys that were set without checking that every state is covered.
     */
    JsonObject toJson() {
        JsonObject variants = new JsonObject();
        models.forEach((key, list) -> {
            JsonElement value;
            if (list.length == 1) {
                value = list[0].toJson();
            } else {
                JsonArray array = new JsonArray();
                for (ConfiguredModel m : list) array.add(m.toJson());
                value = array;
            }
            variants.add(key, value);
        });
        JsonObject json = new JsonObject();
        json.add("variants", variants);
        return json;
    }
}
