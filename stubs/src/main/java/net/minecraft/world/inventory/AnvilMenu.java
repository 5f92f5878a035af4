// Host stand-in, not the real AnvilMenu: only what the mod calls, written from its calls.
package net.minecraft.world.inventory;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.StringUtil;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.CommonHooks;
import net.neoforged.neoforge.event.AnvilUpdateEvent;

/**
 * The anvil: 0 the item, 1 the material, book or second item, 2 the result. As the inputs change the result is
 * computed, first by NeoForge's AnvilUpdateEvent, else by the game's rules (repair, combining enchantments,
 * renaming), with its cost in levels. The anvil is not damaged by use (no anvil block in the stand-in).
 */
public class AnvilMenu extends ItemCombinerMenu {
    /** From this many levels the anvil refuses a survival player. */
    private static final int TOO_EXPENSIVE = 40;
    private final DataSlot cost = addDataSlot(DataSlot.standalone());
    /** How many of the right-hand stack taking the result uses (0: all of it). */
    private int repairItemCountCost;
    @Nullable private String itemName;

    public AnvilMenu(int containerId, Inventory inventory) { this(containerId, inventory, ContainerLevelAccess.NULL); }

    public AnvilMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(MenuType.ANVIL, containerId, inventory, access, 2);
    }

    /** Each anvil use doubles the item's repair cost and adds one. */
    public static int calculateIncreasedRepairCost(int cost) { return (int) Math.min(cost * 2L + 1L, Integer.MAX_VALUE); }

    /** The name typed in the anvil's field (the client's rename packet). */
    public boolean setItemName(String name) {
        // Unlike the game, this stub stores the name without filtering its characters. It also
        // returns true and recomputes the result when the name is unchanged, where the game
        // returns false.
        if (name != null && name.length() > 50) return false;
        itemName = name;
        createResult();
        return true;
    }

    @Override public void createResult() {
        ItemStack left = inputSlots.getItem(0), right = inputSlots.getItem(1);
        cost.set(0);
        if (left.isEmpty()) {
            resultSlots.setItem(0, ItemStack.EMPTY);
            return;
        }
        repairItemCountCost = 0;
        int baseCost = left.getOrDefault(DataComponents.REPAIR_COST, 0) + right.getOrDefault(DataComponents.REPAIR_COST, 0);
        AnvilUpdateEvent event = CommonHooks.onAnvilChange(left, right, itemName, baseCost, player);
        if (event.isCanceled() || !event.getOutput().isEmpty()) {
            resultSlots.setItem(0, event.isCanceled() ? ItemStack.EMPTY : event.getOutput());
            cost.set(event.isCanceled() ? 0 : (int) Math.min(event.getCost(), Integer.MAX_VALUE));
            repairItemCountCost = event.isCanceled() ? 0 : event.getMaterialCost();
            broadcastChanges();
            return;
        }
        ItemStack result = left.copy();
        ItemEnchantments.Mutable enchantments = new ItemEnchantments.Mutable(EnchantmentHelper.getEnchantmentsForCrafting(result));
        int levels = 0;
        if (!right.isEmpty()) {
            boolean book = right.has(DataComponents.STORED_ENCHANTMENTS);
            if (result.isDamageableItem() && left.getItem().isValidRepairItem(left, right)) {
                // each material mends a quarter of the durability
                int step = Math.min(result.getDamageValue(), result.getMaxDamage() / 4);
                if (step <= 0) {
                    noResult();
                    return;
                }
                int used = 0;
                for (; step > 0 && used < right.getCount(); used++, levels++) {
                    result.setDamageValue(result.getDamageValue() - step);
                    step = Math.min(result.getDamageValue(), result.getMaxDamage() / 4);
                }
                repairItemCountCost = used;
            } else {
                if (!book && (!result.is(right.getItem()) || !result.isDamageableItem())) {
                    noResult();
                    return;
                }
                if (result.isDamageableItem() && !book) {
                    // two of the same item: their durability added, with a 12% bonus
                    int max = result.getMaxDamage();
                    int damage = Math.max(0, max - ((max - left.getDamageValue()) + (max - right.getDamageValue()) + max * 12 / 100));
                    if (damage < result.getDamageValue()) {
                        result.setDamageValue(damage);
                        levels += 2;
                    }
                }
                boolean anyFits = false, anyClashes = false;
                for (Object2IntMap.Entry<Holder<Enchantment>> e : EnchantmentHelper.getEnchantmentsForCrafting(right).entrySet()) {
                    Holder<Enchantment> enchantment = e.getKey();
                    int had = enchantments.getLevel(enchantment), offered = e.getIntValue();
                    int level = Math.min(had == offered ? offered + 1 : Math.max(had, offered), enchantment.value().getMaxLevel());
                    boolean fits = left.supportsEnchantment(enchantment) || player.hasInfiniteMaterials();
                    for (Holder<Enchantment> other : enchantments.keySet()) {
                        if (!other.equals(enchantment) && !Enchantment.areCompatible(enchantment, other)) {
                            fits = false;
                            levels++;
                        }
                    }
                    if (!fits) {
                        anyClashes = true;
                        continue;
                    }
                    anyFits = true;
                    enchantments.set(enchantment, level);
                    int anvilCost = enchantment.value().getAnvilCost();
                    levels += (book ? Math.max(1, anvilCost / 2) : anvilCost) * level;
                    if (left.getCount() > 1) levels = TOO_EXPENSIVE;
                }
                if (anyClashes && !anyFits) {
                    noResult();
                    return;
                }
            }
        }
        int rename = 0;
        if (StringUtil.isBlank(itemName)) {
            if (left.has(DataComponents.CUSTOM_NAME)) {
                rename = 1;
                result.remove(DataComponents.CUSTOM_NAME);
            }
        } else if (!itemName.equals(left.getHoverName().getString())) {
            rename = 1;
            result.set(DataComponents.CUSTOM_NAME, Component.literal(itemName));
        }
        levels += rename;
        int total = (int) Math.min((long) baseCost + levels, Integer.MAX_VALUE);
        // renaming alone is never too expensive
        if (rename == levels && rename > 0 && total >= TOO_EXPENSIVE) total = TOO_EXPENSIVE - 1;
        if (levels <= 0 || total >= TOO_EXPENSIVE && !player.hasInfiniteMaterials()) result = ItemStack.EMPTY;
        if (!result.isEmpty()) {
            int repairCost = Math.max(result.getOrDefault(DataComponents.REPAIR_COST, 0), right.getOrDefault(DataComponents.REPAIR_COST, 0));
            if (rename != levels) repairCost = calculateIncreasedRepairCost(repairCost);
            result.set(DataComponents.REPAIR_COST, repairCost);
            EnchantmentHelper.setEnchantments(result, enchantments.toImmutable());
        }
        cost.set(total);
        resultSlots.setItem(0, result);
        broadcastChanges();
    }

    private void noResult() {
        resultSlots.setItem(0, ItemStack.EMPTY);
        cost.set(0);
    }

    @Override protected boolean mayPickup(Player player, boolean hasStack) {
        return (player.hasInfiniteMaterials() || player.experienceLevel >= cost.get()) && cost.get() > 0;
    }

    /** Taking the result costs its levels (not in creative) and uses up the item and the right-hand material. */
    @Override protected void onTake(Player player, ItemStack stack) {
        int levels = cost.get(), material = repairItemCountCost;
        if (!player.hasInfiniteMaterials()) player.giveExperienceLevels(-levels);
        inputSlots.setItem(0, ItemStack.EMPTY);
        ItemStack right = inputSlots.getItem(1);
        if (material > 0 && right.getCount() > material) {
            right.shrink(material);
            inputSlots.setItem(1, right);
        } else {
            inputSlots.setItem(1, ItemStack.EMPTY);
        }
        cost.set(0);
    }

    @Override protected boolean isValidBlock(BlockState state) { return state.is(BlockTags.ANVIL); }

    @Override protected int getSlotToQuickMoveTo(ItemStack stack) { return inputSlots.getItem(0).isEmpty() ? 0 : 1; }
}
