// Host stand-in, not the real AnyOfCondition: only what the mod calls, written from its calls.
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.MapCodec;
import java.util.Arrays;
import java.util.List;
import net.minecraft.world.level.storage.loot.LootContext;

/** Passes if any of its terms passes. */
public class AnyOfCondition implements LootItemCondition {
    public static final MapCodec<AnyOfCondition> CODEC = LootItemCondition.DIRECT_CODEC.listOf().fieldOf("terms")
            .xmap(AnyOfCondition::new, c -> c.terms);

    private final List<LootItemCondition> terms;

    AnyOfCondition(List<LootItemCondition> terms) { this.terms = List.copyOf(terms); }

    @Override public boolean test(LootContext context) {
        for (LootItemCondition c : terms) if (c.test(context)) return true;
        return false;
    }

    public static Builder anyOf(LootItemCondition.Builder... terms) { return new Builder(terms); }

    /**
     * This builder's terms are fixed when it is made; Minecraft's AnyOfCondition.Builder also has
     * or() to add more terms later.
     */
    public static class Builder implements LootItemCondition.Builder {
        private final List<LootItemCondition.Builder> terms;

        Builder(LootItemCondition.Builder... terms) { this.terms = Arrays.asList(terms); }

        @Override public LootItemCondition build() {
            return new AnyOfCondition(terms.stream().map(LootItemCondition.Builder::build).toList());
        }
    }
}
