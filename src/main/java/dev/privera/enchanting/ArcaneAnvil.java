/*
 * Takes over anvil results when the right slot holds an enchanted book and the left a non-book
 * item, and some enchantment, from the book or already on the item, would end above its maximum
 * level. onAnvil fills the event from combine, which merges levels, skips incompatible
 * enchantments, and builds the cost from anvil costs, a rename and the prior repair costs of both
 * items, capped at MAX_COST. Returning null leaves the anvil's own handling unchanged.
 */
package dev.privera.enchanting;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.StringUtil;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AnvilUpdateEvent;

/**
 * Bigorna com um livro encantado à direita: combina as encantações quando o
 * resultado passaria do nível máximo de alguma delas.
 */
@EventBusSubscriber(modid = "privera")
public final class ArcaneAnvil {
    /**
     * Upper bound on the total level cost reported to the anvil.
     */
    public static final int MAX_COST = 39;

    public record Result(ItemStack output, int cost) {
    }

    private ArcaneAnvil() {
    }

    @SubscribeEvent
    public static void onAnvil(AnvilUpdateEvent event) {
        Result r = combine(event.getPlayer(), event.getLeft(), event.getRight(), event.getName());
        if (r == null) return;
        event.setOutput(r.output());
        event.setCost(r.cost());
        // Only one book from the right slot is consumed.
        event.setMaterialCost(1);
    }

    /**
     * Example: an enchantment with maximum 5 found at level 6 on the book, or already on the item,
     * makes this true.
     */
    static boolean needed(ItemStack left, ItemStack right) {
        if (left.isEmpty()
                || !right.is(Items.ENCHANTED_BOOK)
                || left.is(Items.ENCHANTED_BOOK)
                || left.is(Items.BOOK)) return false;
        ItemEnchantments book = EnchantmentHelper.getEnchantmentsForCrafting(right);
        ItemEnchantments current = EnchantmentHelper.getEnchantmentsForCrafting(left);
        for (Object2IntMap.Entry<Holder<Enchantment>> e : book.entrySet()) {
            int max = e.getKey().value().getMaxLevel();
            if (Math.max(e.getIntValue(), current.getLevel(e.getKey())) > max) return true;
        }
        return false;
    }

    public static Result combine(Player player, ItemStack left, ItemStack right, String name) {
        // Stacks of more than one item are left to the normal anvil.
        if (!needed(left, right) || left.getCount() != 1) return null;
        // Creative players may apply enchantments the item does not support.
        boolean creative = player != null && player.getAbilities().instabuild;

        ItemStack out = left.copy();
        ItemEnchantments.Mutable result = new ItemEnchantments.Mutable(
                EnchantmentHelper.getEnchantmentsForCrafting(out));
        int cost = 0;
        boolean applied = false;

        for (Object2IntMap.Entry<Holder<Enchantment>> e :
                EnchantmentHelper.getEnchantmentsForCrafting(right).entrySet()) {
            Holder<Enchantment> holder = e.getKey();
            Enchantment ench = holder.value();
            int had = result.getLevel(holder);
            int offered = e.getIntValue();
            // Equal levels below the maximum go up by one: 3 and 3 with maximum 5 give 4.
            // Otherwise the higher level wins: 6 against 2 gives 6.
            int level = had == offered && offered < ench.getMaxLevel()
                    ? offered + 1 : Math.max(had, offered);
            boolean fits = creative || left.supportsEnchantment(holder);

            // The key set includes enchantments already applied from this book, so clashes inside
            // the book count too. Each clash adds 1 to the cost and blocks this enchantment.
            for (Holder<Enchantment> other : result.keySet()) {
                if (other.equals(holder) || Enchantment.areCompatible(holder, other)) continue;
                fits = false;
                cost++;
            }

            if (!fits) continue;
            applied = true;
            result.set(holder, level);
            // Half the anvil cost, at least 1, times the final level: an anvil cost of 4 at level
            // 6 adds 12.
            cost += Math.max(1, ench.getAnvilCost() / 2) * level;
        }

        // If nothing fitted there is no result, and the normal anvil output stands.
        if (!applied) return null;
        EnchantmentHelper.setEnchantments(out, result.toImmutable());

        if (name != null && !StringUtil.isBlank(name) && !name.equals(left.getHoverName().getString())) {
            out.set(DataComponents.CUSTOM_NAME, Component.literal(name));
            cost++;
        }

        // Prior costs from both sides add to the total: 12 plus 30 gives 42, which is capped to
        // 39.
        int prior = left.getOrDefault(DataComponents.REPAIR_COST, 0)
                + right.getOrDefault(DataComponents.REPAIR_COST, 0);
        int total = Math.max(1, Math.min(MAX_COST, cost + prior));
        // The item's new repair cost grows from the larger of the two existing ones.
        int repair = Math.max(left.getOrDefault(DataComponents.REPAIR_COST, 0),
                right.getOrDefault(DataComponents.REPAIR_COST, 0));
        out.set(DataComponents.REPAIR_COST,
                AnvilMenu.calculateIncreasedRepairCost(repair));
        return new Result(out, total);
    }
}
