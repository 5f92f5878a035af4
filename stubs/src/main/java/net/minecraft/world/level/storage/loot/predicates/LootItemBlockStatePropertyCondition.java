// Host stand-in, not the real LootItemBlockStatePropertyCondition: what the host's block loot data needs.
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/** Passes if the roll's block state is of the block and has each named property at the named value. */
public record LootItemBlockStatePropertyCondition(Holder<Block> block, Map<String, String> properties) implements LootItemCondition {
    /**
     * Each property here must match one exact value string; Minecraft's properties predicate also
     * accepts a {"min", "max"} range for a property.
     */
    public static final MapCodec<LootItemBlockStatePropertyCondition> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            BuiltInRegistries.BLOCK.holderByNameCodec().fieldOf("block").forGetter(LootItemBlockStatePropertyCondition::block),
            Codec.unboundedMap(Codec.STRING, Codec.STRING).optionalFieldOf("properties", Map.of()).forGetter(LootItemBlockStatePropertyCondition::properties)
    ).apply(i, LootItemBlockStatePropertyCondition::new));

    @Override public boolean test(LootContext context) {
        BlockState state = context.getParamOrNull(LootContextParams.BLOCK_STATE);
        if (state == null || !state.is(block.value())) return false;
        for (Map.Entry<String, String> e : properties.entrySet()) {
            Property<?> p = state.getBlock().getStateDefinition().getProperty(e.getKey());
            if (p == null || !hasValue(state, p, e.getValue())) return false;
        }
        return true;
    }

    private static <T extends Comparable<T>> boolean hasValue(BlockState state, Property<T> p, String value) {
        return state.hasProperty(p) && p.getName(state.getValue(p)).equals(value);
    }
}
