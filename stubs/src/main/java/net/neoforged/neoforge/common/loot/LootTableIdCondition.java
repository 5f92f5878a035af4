// Host stand-in, not the real LootTableIdCondition: only what the mod calls, written from its calls.
package net.neoforged.neoforge.common.loot;

import com.mojang.serialization.MapCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** Passes when the table being rolled is the given one. */
public class LootTableIdCondition implements net.minecraft.world.level.storage.loot.predicates.LootItemCondition {
    public static final MapCodec<LootTableIdCondition> CODEC = ResourceLocation.CODEC.fieldOf("loot_table_id")
            .xmap(LootTableIdCondition::new, c -> c.targetLootTableId);

    private final ResourceLocation targetLootTableId;

    private LootTableIdCondition(ResourceLocation targetLootTableId) { this.targetLootTableId = targetLootTableId; }

    @Override public boolean test(LootContext context) { return targetLootTableId.equals(context.getQueriedLootTableId()); }

    public static Builder builder(ResourceLocation targetLootTableId) { return new Builder(targetLootTableId); }

    public static class Builder implements LootItemCondition.Builder {
        private final ResourceLocation targetLootTableId;

        public Builder(ResourceLocation targetLootTableId) { this.targetLootTableId = targetLootTableId; }

        @Override public LootItemCondition build() { return new LootTableIdCondition(targetLootTableId); }
    }
}
