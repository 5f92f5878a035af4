// Host stand-in, not the real ICondition: a condition a data file lists under "neoforge:conditions";
// the file is loaded only when all of them hold.
package net.neoforged.neoforge.common.conditions;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import java.util.List;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public interface ICondition {
    String DEFAULT_FIELD = "neoforge:conditions";
    Codec<ICondition> CODEC = Codec.lazyInitialized(() -> NeoForgeRegistries.CONDITION_SERIALIZERS.byNameCodec()
            .dispatch(ICondition::codec, c -> c));
    Codec<List<ICondition>> LIST_CODEC = Codec.lazyInitialized(CODEC::listOf);

    boolean test(IContext context);

    MapCodec<? extends ICondition> codec();

    /** Whether every condition the file lists holds (a file listing none is loaded); a condition that does not decode fails. */
    static boolean conditionsMatched(DynamicOps<JsonElement> ops, JsonObject json) {
        JsonElement listed = json.get(DEFAULT_FIELD);
        if (listed == null) return true;
        return LIST_CODEC.parse(ops, listed).getOrThrow(e -> new IllegalArgumentException("Bad " + DEFAULT_FIELD + ": " + e))
                .stream().allMatch(c -> c.test(IContext.EMPTY));
    }

    /** What a condition may ask about the data being loaded. */
    interface IContext {
        IContext EMPTY = new IContext() {
        };
    }
}
