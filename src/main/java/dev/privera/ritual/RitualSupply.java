package dev.privera.ritual;

import dev.privera.backpack.BackpackContainer;
import dev.privera.backpack.BackpackFinder;
import dev.privera.backpack.BackpackMagic;
import dev.privera.backpack.BackpackMenu;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * Onde os ingredientes ficam à mão (inventário da bruxa e mochilas levadas) e
 * como puxar para o altar os que faltam.
 */
public final class RitualSupply {

    /**
     * Static helpers only; never instantiated.
     */
    private RitualSupply() {}

    /** Todos os ingredientes ao alcance das mãos da bruxa: inventário e mochilas levadas. */
    public static List<ItemStack> reachable(ServerPlayer player) {
        // Inventory stacks are added as the same objects, not copies, so changing an entry changes
        // the inventory. Only the main item list is scanned, so armor and offhand slots are never
        // included.
        List<ItemStack> out = new ArrayList<>();
        for (ItemStack s : player.getInventory().items) if (!s.isEmpty()) out.add(s);
        for (BackpackFinder.Ref r : BackpackFinder.carried(player)) {
            BackpackContainer c = BackpackMenu.storageFor(player, r.stack());
            for (int i = 0; i < c.getContainerSize(); i++)
                if (!c.getItem(i).isEmpty()) out.add(c.getItem(i));
        }
        return out;
    }

    /** Quantidade disponível por ingrediente, contando o núcleo e o que está ao alcance. */
    public static int[] have(ServerPlayer player, List<ItemStack> core, RitualRecipe recipe) {
        List<ItemStack> pool = new ArrayList<>(core);
        pool.addAll(reachable(player));
        int[] short_ = RitualMatch.of(recipe.ingredients(), pool).shortBy();
        int[] have = new int[short_.length];
        for (int i = 0; i < have.length; i++)
            have[i] = recipe.ingredients().get(i).count() - short_[i];
        return have;
    }

    /**
     * Verdadeiro se há itens não empilháveis que servem ao ingrediente em
     * quantidade maior que a pedida; nesse caso a escolha fica com a bruxa.
     */
    public static boolean personal(ServerPlayer player, RitualIngredient ingredient) {
        // Counts items, not stacks: two single swords give 2.
        int stacks = 0;
        boolean unstackable = false;
        for (ItemStack s : reachable(player)) {
            if (!ingredient.test(s)) continue;
            stacks += s.getCount();
            if (s.getMaxStackSize() == 1) unstackable = true;
        }
        // True only when at least one matching item is unstackable and there are more matching
        // items than the recipe asks for. For example, two matching swords against a need of 1
        // gives true, and fill leaves that ingredient alone.
        return unstackable && stacks > ingredient.count();
    }

    /**
     * Puxa do inventário, e depois das mochilas, os ingredientes que faltam no
     * núcleo. Não faz nada se o núcleo já está completo ou tem sobra.
     *
     * @return true se colocou algo no núcleo.
     */
    public static boolean fill(ServerPlayer player, List<ItemStack> core, RitualRecipe recipe, int maxStacks) {
        RitualMatch match = RitualMatch.of(recipe.ingredients(), core);
        // Nothing is pulled when the core already has surplus or is complete.
        if (match.extra() || match.complete()) return false;

        List<RitualIngredient> missing = match.missing(recipe.ingredients());
        // Ingredientes que a própria mochila satisfaz ficam por último.
        List<BackpackFinder.Ref> bags = BackpackFinder.carried(player);
        // List.sort is stable, so recipe order is kept within each group. Only the ingredients
        // matched by a carried backpack itself move to the end.
        missing.sort(Comparator.comparingInt(i ->
                bags.stream().anyMatch(b -> i.test(b.stack())) ? 1 : 0));
        boolean changed = false;
        Inventory inv = player.getInventory();
        for (RitualIngredient m : missing) {
            // Skipped ingredients are left for the witch to place by hand.
            if (personal(player, m)) continue; // a escolha fica com a bruxa
            int left = m.count();
            for (int i = 0; i < inv.items.size() && left > 0; i++) {
                ItemStack s = inv.items.get(i);
                if (s.isEmpty() || !m.test(s)) continue;
                int n = Math.min(left, s.getCount());
                // split removes n from the inventory stack and hands over a detached stack. The
                // loop stops once left reaches 0.
                put(player, core, s.split(n), maxStacks);
                left -= n;
                changed = true;
            }
            if (left > 0) {
                // Backpacks are only asked for what the inventory could not cover, capped at left.
                for (ItemStack t : BackpackMagic.take(player, m::test, left)) {
                    put(player, core, t, maxStacks);
                    changed = true;
                }
            }
        }
        // Marked dirty only when something moved, so a no-op fill does not touch the inventory.
        if (changed) inv.setChanged();
        return changed;
    }

    /** Funde nas pilhas do núcleo; o resto vira pilha nova se houver espaço, senão volta à bruxa. */
    private static void put(ServerPlayer player, List<ItemStack> core, ItemStack stack, int maxStacks) {
        // Merges into matching core stacks up to each stack's max. For example, a core stack of 60
        // (max 64) plus 10 incoming takes 4 and leaves 6.
        for (ItemStack s : core) {
            if (stack.isEmpty()) return;
            if (!ItemStack.isSameItemSameComponents(s, stack)) continue;
            int n = Math.min(stack.getCount(), s.getMaxStackSize() - s.getCount());
            if (n > 0) {
                s.grow(n);
                stack.shrink(n);
            }
        }
        if (stack.isEmpty()) return;
        // A leftover becomes a new core entry only while the core holds fewer than maxStacks
        // stacks. Otherwise it goes back to the witch.
        if (core.size() < maxStacks) core.add(stack);
        else give(player, stack);
    }

    /** Entrega à bruxa: inventário, depois mochila, e o que sobrar cai aos pés. */
    public static void give(ServerPlayer player, ItemStack stack) {
        // Inventory.add shrinks the stack it is given, so it works on a copy and the caller's
        // stack keeps its count.
        ItemStack rest = stack.copy();
        player.getInventory().add(rest);
        if (rest.isEmpty()) return;
        // Whatever fits in neither the inventory nor a backpack is dropped at the player's feet.
        rest = BackpackMagic.store(player, rest);
        if (!rest.isEmpty()) player.drop(rest, false);
    }
}
