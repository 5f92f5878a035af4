// Host stand-in, not the real RecipeOutput: only what the mod calls, written from its calls.
package net.minecraft.data.recipes;

import javax.annotation.Nullable;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.neoforged.neoforge.common.conditions.ICondition;

/** Where recipe builders send what they build: the recipe, its unlocking advancement and its load conditions. */
public interface RecipeOutput {
    void accept(ResourceLocation id, Recipe<?> recipe, @Nullable AdvancementHolder advancement, ICondition... conditions);

    default void accept(ResourceLocation id, Recipe<?> recipe, @Nullable AdvancementHolder advancement) {
        accept(id, recipe, advancement, new ICondition[0]);
    }

    Advancement.Builder advancement();

    /** This output, with the conditions added to every recipe sent through it. */
    default RecipeOutput withConditions(ICondition... conditions) {
        RecipeOutput parent = this;
        return new RecipeOutput() {
            @Override
            public void accept(ResourceLocation id, Recipe<?> recipe, @Nullable AdvancementHolder advancement, ICondition... more) {
                ICondition[] all = java.util.Arrays.copyOf(conditions, conditions.length + more.length);
                System.arraycopy(more, 0, all, conditions.length, more.length);
                parent.accept(id, recipe, advancement, all);
            }

            @Override
            public Advancement.Builder advancement() {
                return parent.advancement();
            }
        };
    }
}
