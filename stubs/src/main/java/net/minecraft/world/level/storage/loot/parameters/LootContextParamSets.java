// Host stand-in, not the real LootContextParamSets: only what the mod calls, written from its calls.
package net.minecraft.world.level.storage.loot.parameters;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.function.Consumer;
import net.minecraft.resources.ResourceLocation;

/** The parameter sets of the kinds of loot, by name ("chest", "entity"...). */
public class LootContextParamSets {
    private static final BiMap<ResourceLocation, LootContextParamSet> REGISTRY = HashBiMap.create();

    public static final Codec<LootContextParamSet> CODEC = ResourceLocation.CODEC.comapFlatMap(
            id -> REGISTRY.containsKey(id) ? DataResult.success(REGISTRY.get(id)) : DataResult.error(() -> "No parameter set exists with id: '" + id + "'"),
            set -> REGISTRY.inverse().get(set));

    public static final LootContextParamSet EMPTY = register("empty", b -> {});
    public static final LootContextParamSet CHEST = register("chest", b -> b.required(LootContextParams.ORIGIN)
            .optional(LootContextParams.THIS_ENTITY));
    public static final LootContextParamSet GIFT = register("gift", b -> b.required(LootContextParams.ORIGIN)
            .required(LootContextParams.THIS_ENTITY));
    public static final LootContextParamSet ENTITY = register("entity", b -> b.required(LootContextParams.THIS_ENTITY)
            .required(LootContextParams.ORIGIN).required(LootContextParams.DAMAGE_SOURCE)
            .optional(LootContextParams.ATTACKING_ENTITY).optional(LootContextParams.DIRECT_ATTACKING_ENTITY)
            .optional(LootContextParams.LAST_DAMAGE_PLAYER));
    public static final LootContextParamSet BLOCK = register("block", b -> b.required(LootContextParams.BLOCK_STATE)
            .required(LootContextParams.ORIGIN).required(LootContextParams.TOOL).optional(LootContextParams.THIS_ENTITY)
            .optional(LootContextParams.BLOCK_ENTITY).optional(LootContextParams.EXPLOSION_RADIUS));
    public static final LootContextParamSet ALL_PARAMS = register("generic", b -> b.required(LootContextParams.THIS_ENTITY)
            .required(LootContextParams.LAST_DAMAGE_PLAYER).required(LootContextParams.DAMAGE_SOURCE)
            .required(LootContextParams.ATTACKING_ENTITY).required(LootContextParams.DIRECT_ATTACKING_ENTITY)
            .required(LootContextParams.ORIGIN).required(LootContextParams.BLOCK_STATE).required(LootContextParams.BLOCK_ENTITY)
            .required(LootContextParams.TOOL).required(LootContextParams.EXPLOSION_RADIUS));

    private static LootContextParamSet register(String id, Consumer<LootContextParamSet.Builder> builder) {
        LootContextParamSet.Builder b = LootContextParamSet.builder();
        builder.accept(b);
        LootContextParamSet set = b.build();
        // A repeated id silently replaces the earlier set here, while Minecraft's register throws
        // when an id is already registered.
        REGISTRY.put(ResourceLocation.withDefaultNamespace(id), set);
        return set;
    }
}
