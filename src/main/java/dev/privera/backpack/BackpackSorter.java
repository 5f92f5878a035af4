package dev.privera.backpack;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

/**
 * Arruma a mochila: soma pilhas do mesmo tipo e reparte em ordem estável.
 * Tipo é 'ItemStack.isSameItemSameComponents'.
 */
public final class BackpackSorter {

    private BackpackSorter() {}

    /** Um tipo: uma cópia-molde e a quantidade total. */
    private record Pile(ItemStack like, int total) {}

    /**
     * Junta e ordena no próprio contêiner. porQuantidade ordena do que tem
     * mais para o que tem menos; senão, pelo caminho do id do item, depois
     * namespace e nome exibido.
     */
    public static void sort(BackpackContainer container, boolean porQuantidade) {
        // Piles are merged by a linear scan and keep first-seen slot order until the sort.
        List<Pile> piles = new ArrayList<>();
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack s = container.getItem(i);
            if (s.isEmpty()) continue;
            boolean merged = false;
            for (int p = 0; p < piles.size(); p++) {
                if (ItemStack.isSameItemSameComponents(piles.get(p).like(), s)) {
                    piles.set(p, new Pile(piles.get(p).like(), piles.get(p).total() + s.getCount()));
                    merged = true;
                    break;
                }
            }
            // The mold has count 1. Each part below gets its exact count from copyWithCount.
            if (!merged) piles.add(new Pile(s.copyWithCount(1), s.getCount()));
        }

        // Desempate por namespace e nome exibido quando o caminho coincide.
        Comparator<Pile> porNome = Comparator
            .<Pile, String>comparing(pl -> BuiltInRegistries.ITEM.getKey(pl.like().getItem()).getPath())
            .thenComparing(pl -> BuiltInRegistries.ITEM.getKey(pl.like().getItem()).getNamespace())
            .thenComparing(pl -> pl.like().getHoverName().getString());
        Comparator<Pile> porQtd = Comparator.comparingInt(Pile::total).reversed();
        // Each key breaks ties with the other. List.sort is stable, so piles that still tie keep
        // slot order.
        Comparator<Pile> ordem = porQuantidade ? porQtd.thenComparing(porNome) : porNome.thenComparing(porQtd);
        piles.sort(ordem);

        List<ItemStack> fileira = new ArrayList<>();
        // Example: with a 64 container limit, 150 pearls (max 16) become nine stacks of 16 plus
        // one of 6, which is 10 slots.
        int tetoPilha = Math.min(container.getMaxStackSize(), 99);
        for (Pile p : piles) {
            int sobra = p.total();
            // max(1, …) keeps the loop finite even if some size reports 0.
            int cap = Math.max(1, Math.min(tetoPilha, p.like().getMaxStackSize()));
            while (sobra > 0) {
                int parte = Math.min(cap, sobra);
                fileira.add(p.like().copyWithCount(parte));
                sobra -= parte;
            }
        }
        // Se não couber tudo, não mexe: melhor que perder itens.
        if (fileira.size() > container.getContainerSize()) return;

        for (int i = 0; i < container.getContainerSize(); i++) {
            // Writes straight into the backing list, then marks the container changed once.
            container.getItems().set(i, i < fileira.size() ? fileira.get(i) : ItemStack.EMPTY);
        }
        container.setChanged();
    }
}
