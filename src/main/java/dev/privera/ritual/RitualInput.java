package dev.privera.ritual;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;

/** A pilha do núcleo do altar como entrada de receita: uma pilha por entrada, na ordem posta. */
public record RitualInput(List<ItemStack> items) implements RecipeInput {

    @Override
    public ItemStack getItem(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    /** Todos os ingredientes, nas quantidades pedidas, e nada a mais. */
    public boolean matchesExactly(List<RitualIngredient> ingredients) {
        return RitualMatch.of(ingredients, items).exact();
    }

    /** A primeira pilha que serve ao ingrediente, ou vazio. */
    public ItemStack find(RitualIngredient ingredient) {
        for (ItemStack s : items) {
            if (!s.isEmpty() && ingredient.test(s)) return s;
        }
        return ItemStack.EMPTY;
    }
}
