// Host stand-in, not the real AlternativesEntry: what the host's block loot data needs.
package net.minecraft.world.level.storage.loot.entries;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** Stands for the first of its children whose conditions pass. */
public class AlternativesEntry extends LootPoolEntryContainer {
    public static final MapCodec<AlternativesEntry> CODEC = RecordCodecBuilder.mapCodec(i -> commonFields(i)
            .and(LootPoolEntryContainer.CODEC.listOf().optionalFieldOf("children", List.of()).forGetter(e -> e.children))
            .apply(i, AlternativesEntry::new));

    private final List<LootPoolEntryContainer> children;

    private AlternativesEntry(List<LootItemCondition> conditions, List<LootPoolEntryContainer> children) {
        super(conditions);
        this.children = List.copyOf(children);
    }

    @Override public boolean expand(LootContext context, Consumer<LootPoolSingletonContainer> output) {
        if (!canRun(context)) return false;
        for (LootPoolEntryContainer child : children) if (child.expand(context, output)) return true;
        return false;
    }
}
