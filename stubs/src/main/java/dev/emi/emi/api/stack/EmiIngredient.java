// Host stand-in, not the real EmiIngredient: only what the mod calls, written from its calls.
package dev.emi.emi.api.stack;

import java.util.List;

/** Something a recipe slot takes: one of its stacks. */
public interface EmiIngredient {
    List<EmiStack> getEmiStacks();

    static EmiIngredient of(List<? extends EmiIngredient> list) {
        if (list.size() == 1) return list.get(0);
        List<EmiStack> stacks = list.stream().flatMap(i -> i.getEmiStacks().stream()).toList();
        return () -> stacks;
    }
}
