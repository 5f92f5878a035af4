package dev.privera.ritual;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * Resultado de casar uma lista de ingredientes contra os itens colocados sobre o nexo. Primeiro
 * consome de uma copia dos itens o que cada ingrediente precisa (quantidade), depois olha o que
 * sobrou. "Extra" e o que sobrou sem ser ingrediente.
 *
 * {@code shortBy[i]} e {@code ingredients[i]} alinhados / quanto falta de cada (0 = ok).
 */
public record RitualMatch(int[] shortBy, boolean extra) {

    public static RitualMatch of(List<RitualIngredient> ingredients, List<ItemStack> items) {
        // Works on copies so shrink() below never changes the caller's stacks. Empty input stacks
        // are dropped here and never count as extra.
        List<ItemStack> pool = new ArrayList<>();
        for (ItemStack s : items) if (!s.isEmpty()) pool.add(s.copy());

        int[] shortBy = new int[ingredients.size()];
        for (int i = 0; i < ingredients.size(); i++) {
            RitualIngredient ing = ingredients.get(i);
            int need = ing.count();
            // This is greedy and follows list order. An earlier ingredient may take a stack that a
            // later one also accepts, leaving the later one short. Example: need 5 against
            // matching stacks of 3 and 4 takes 3, then 2, and leaves 2 in the second stack.
            for (ItemStack s : pool) {
                if (need <= 0) break;
                if (s.isEmpty() || !ing.test(s)) continue;
                int take = Math.min(need, s.getCount());
                s.shrink(take);
                need -= take;
            }
            // 0 means this ingredient was fully met.
            shortBy[i] = need;
        }
        boolean extra = false;
        for (ItemStack s : pool) if (!s.isEmpty()) extra = true;
        return new RitualMatch(shortBy, extra);
    }

    /** Nenhum ingrediente faltou? */
    public boolean complete() {
        for (int n : shortBy) if (n > 0) return false;
        return true;
    }

    /** Casou sem folga: tudo fechou e nada sobrou. */
    public boolean exact() {
        return !extra && complete();
    }

    /** O que ainda falta para fechar (ingrediente + quantidade). */
    public List<RitualIngredient> missing(List<RitualIngredient> ingredients) {
        List<RitualIngredient> out = new ArrayList<>();
        for (int i = 0; i < shortBy.length; i++) {
            if (shortBy[i] > 0) out.add(new RitualIngredient(ingredients.get(i).ingredient(), shortBy[i]));
        }
        return out;
    }
}
